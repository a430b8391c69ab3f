/*
 * Routes rewarded-video requests from the game to one of several ad back ends. An MRGS advert,
 * created by initMRGSAdvertising, takes priority whenever it can show content. Otherwise the
 * mediation type stored by init selects IronSource or the Unity wrapper, and any other type yields
 * no video. IronSource and MRGS report through the shared SupersonicRewardedVideoListener, and
 * Unity reports through its own listener; both forward the result to native code on the game
 * thread. init must run before the resume and pause calls, and before any show or availability
 * call that reaches the switch, because those switch on the stored type.
 */
package com.my.heroesofutopia;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceLogger;
import com.ironsource.mediationsdk.logger.LogListener;

import org.cocos2dx.lua.FlavorConfig;

import ru.pelraro.mrgservice.MRGSAdvertisingFactory;
import ru.pelraro.mrgservice.MRGSDevice;
import ru.pelraro.mrgservice.advertising.MRGSAdvert;

public class EvoSupersonicCpp {

	/**
	 * One listener is shared by IronSource and the MRGS show delegate, so its reward flag reflects
	 * whichever of those two videos played last.
	 */
	private static final SupersonicRewardedVideoListener mRewardVideoListener = new SupersonicRewardedVideoListener();
	private static MRGSAdvert mMRGSAdvert;

	private static FlavorConfig.MEDIATION_TYPE mMediationType;

	/**
	 * Both load callbacks are empty; availability is polled through canShowContent instead.
	 */
	private static final MRGSAdvert.LoadDelegate mLoadListener = new MRGSAdvert.LoadDelegate() {
		@Override
		public void onAdvertisingLoaded() {
		}
		@Override
		public void onAdvertisingLoadingError() {
		}
	};

	/**
	 * An MRGS video does the whole ended, closed, rewarded sequence in one callback, and rewards
	 * only when videoFinished. The closed step only queues game-thread work, and that work reads
	 * the reward flag when it runs.
	 */
	private static final MRGSAdvert.ShowDelegate mShowListener = new MRGSAdvert.ShowDelegate() {
		@Override
		public void onAdvertisingFinished(boolean videoFinished) {
			mRewardVideoListener.onRewardedVideoAdEnded();
			mRewardVideoListener.onRewardedVideoAdClosed();
			if (videoFinished)
				mRewardVideoListener.onRewardedVideoAdRewarded(null);
		}
	};

	/**
	 * Stores the mediation type first. For IronSource it fetches an ID on a background thread and
	 * initializes the SDK in onPostExecute on the main thread. Unity initializes at once, and any
	 * other type only records the type.
	 */
	public static void init(final Activity activity, FlavorConfig.MEDIATION_TYPE mediationType) {
		mMediationType = mediationType;

		if(mMediationType == FlavorConfig.MEDIATION_TYPE.SUPERSONIC) {

			new AsyncTask<Void, Void, String>() {
				@Override
				protected String doInBackground(Void... voids) {
					try {
						// For this one store flavor the ID comes from MRGSDevice rather than the
						// Google advertising ID client; any exception from either source yields
						// null.
						if(FlavorConfig.STORE.equals("amazon")) {
							return MRGSDevice.instance().getOpenUDIDOld();
						} else {
							AdvertisingIdClient.Info idInfo = AdvertisingIdClient.getAdvertisingIdInfo(activity.getApplicationContext());
							return idInfo.getId();
						}
					} catch (Exception e) {
						Log.e("EVO", "Fail to get advertising ID", e);
						return null;
					}
				}

				@Override
				protected void onPostExecute(String advertisingId) {
					// A missing or empty ID, or an activity that is already finishing, leaves
					// IronSource uninitialized and its listener unregistered, so under SUPERSONIC
					// isVideoAdAvailable stays false.
					if (advertisingId == null || advertisingId.length() <= 0 || activity.isFinishing()) {
						return;
					}

					IronSource.setRewardedVideoListener(EvoSupersonicCpp.mRewardVideoListener);
					IronSource.init(activity, FlavorConfig.SUPERSONIC_APP_KEY, IronSource.AD_UNIT.REWARDED_VIDEO);
					IronSource.setDynamicUserId(advertisingId);

					if (FlavorConfig.SUPERSONIC_LOG_ENABLED) {
						IronSource.setLogListener(new LogListener() {
							@Override
							public void onLog(IronSourceLogger.IronSourceTag ironSourceTag, String message, int level) {
								Log.v("EvoSupersonic", ironSourceTag.toString() + message + " value: " + level);
							}
						});
					}
				}
			}.execute();
		} else if (mMediationType == FlavorConfig.MEDIATION_TYPE.UNITY) {
			EvoUnityAds.init(activity);
		}
	}

	/**
	 * Once the advert exists with both delegates attached, isVideoAdAvailable and showVideoAd
	 * prefer it; until then loadContent does nothing.
	 */
	public static void initMRGSAdvertising() {
		mMRGSAdvert = MRGSAdvertisingFactory.createMRGSAdvertising(true);
		mMRGSAdvert.setLoadDelegate(mLoadListener);
		mMRGSAdvert.setShowDelegate(mShowListener);
	}

	public static void loadContent() {
		if(mMRGSAdvert != null) {
			mMRGSAdvert.loadContent();
		}
	}

	public static void onActivityResume(Activity activity) {
		// If init has not run, mMediationType is null and switching on it throws
		// NullPointerException.
		switch (mMediationType) {
			case SUPERSONIC:
				IronSource.onResume(activity);
				break;
			case UNITY:
				EvoUnityAds.onActivityResume(activity);
				break;
			default:
		}
	}

	/**
	 * Only IronSource gets a pause notification; every other type does nothing here.
	 */
	public static void onActivityPause(Activity activity) {
		switch (mMediationType) {
			case SUPERSONIC:
				IronSource.onPause(activity);
				break;
		}
	}

	/**
	 * Example: with MRGS content ready this returns true whatever the mediation type; otherwise
	 * under SUPERSONIC it returns the last availability IronSource reported, and under UNITY it
	 * asks UnityAds.canShow.
	 */
	public static boolean isVideoAdAvailable() {
		if(mMRGSAdvert != null && mMRGSAdvert.canShowContent()) {
			Log.v("EVO", "has MRGS Advirtising");
			return true;
		} else {
			switch (mMediationType) {
				case SUPERSONIC:
					Log.v("EVO", "has only SuperSonic Advertising");
					return mRewardVideoListener.isVideoAvailable();
				case UNITY:
					Log.v("EVO", "has only Unity Advertising");
					return EvoUnityAds.isVideoAdAvailable();
				default:
					return false;
			}
		}
	}

	public static void showVideoAd() {
		if(mMRGSAdvert != null && mMRGSAdvert.canShowContent()) {
			showMRGSVideoAd();
		} else  {
			switch (mMediationType) {
				case SUPERSONIC:
					Log.v("EVO", "show Supersonic Advertising");
					showSuperSonicVideoAd();
					break;
				case UNITY:
					Log.v("EVO", "show Unity Advertising");
					EvoUnityAds.showVideoAd();
					break;
				default:
			}
		}
	}

	/**
	 * The MRGS show delegate has only a finish callback, so opened and started are raised here
	 * right after showContent; opened clears any reward flag left from an earlier video.
	 */
	private static void showMRGSVideoAd() {
		invokeUiThreadIfNeeded(new Runnable() {
			@Override
			public void run() {
				Log.v("EVO", "show MRGS Advertising");
				mMRGSAdvert.showContent();
				mRewardVideoListener.onRewardedVideoAdOpened();
				mRewardVideoListener.onRewardedVideoAdStarted();
			}
		});
	}

	private static void showSuperSonicVideoAd() {
		invokeUiThreadIfNeeded(new Runnable() {
			@Override
			public void run() {
				IronSource.showRewardedVideo();
			}
		});
	}

	/**
	 * Runs the task inline when already on the main thread and otherwise posts it to the main
	 * looper, so the SDK show calls run on the UI thread.
	 */
	private static void invokeUiThreadIfNeeded(final Runnable runnable) {
		if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
			runnable.run();
		} else {
			new Handler(Looper.getMainLooper()).post(runnable);
		}
	}
}
