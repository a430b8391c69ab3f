/*
 * Static bridge between native code and the game-center classes: native code calls these methods
 * to open or close a session, report achievements, and commit or fetch saves. Every asynchronous
 * result comes back through one of the private native methods at the end. Each result is first
 * handed to the shared threadHelper, whose runOnNecessaryThread wraps the native call. Save and
 * session requests carry an int callbackId from the request through to its native result, so
 * native code can match replies to requests. SaveCpp converts between the native-facing string
 * form and MCGCSave.
 */
package com.my.mcgc;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.my.mcsocial.MCSocialCpp;
import com.my.mcsocial.MCSocialThreadHelper;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class MCGameCenterCpp {
	static final String LOG_TAG = "MCGameCenterCpp.log";
	/**
	 * Read from MCSocialCpp once, when this class is initialized, so both bridges hand native
	 * callbacks to the same helper object.
	 */
	public static MCSocialThreadHelper threadHelper = MCSocialCpp.threadHelper;

	public static void sessionOpen() {
		Log.i(LOG_TAG, "sessionOpen");
		MCGCSession.start();
	}

	public static void sessionOpenWithParams(MCGCAuthParams authParams,
			final int callbackId) {
		Log.i(LOG_TAG, "sessionOpenWithParams");
		// The callbackId is stored inside SessionAuthorizeCallback and returned to
		// onSessionAuthorized together with the outcome.
		MCGCSession.startWithSocial(authParams, new SessionAuthorizeCallback(
				callbackId));
	}

	public static void sessionClose(boolean withClearance) {
		Log.i(LOG_TAG, String.format("sessionClose(%s)", withClearance ? "true"
				: "false"));
		// withClearance selects closeAndClear instead of close, and both act on the current
		// session object.
		if (withClearance)
			MCGCSession.currentSession().closeAndClear();
		else
			MCGCSession.currentSession().close();
	}

	public static boolean sessionIsValid() {
		Log.i(LOG_TAG, "sessionIsValid");
		MCGCSession session = MCGCSession.currentSession();
		// A missing session counts as invalid, so this returns false instead of throwing when no
		// session exists.
		return session != null && session.isValid();
	}

	public static MCGCPlayer sessionPlayer() {
		Log.i(LOG_TAG, "sessionPlayer");
		MCGCSession session = MCGCSession.currentSession();
		// Returns null when no session exists; otherwise returns whatever the session reports as
		// its current player.
		return session != null ? session.currentPlayer() : null;
	}

	public static void achievementReport(String achievementId, int percentDone) {
		Log.i(LOG_TAG, String.format("achievementReport('%s', %d)",
				achievementId, percentDone));
		MCGCAchievementProgress achievementProgress = MCGCAchievementProgress
				.createForAchievement(achievementId);
		// Progress is reported only when info() is non-null, so an id with no info is dropped with
		// no callback or error.
		if (achievementProgress.info() != null)
			achievementProgress.report(percentDone);
	}

	public static void achievementLoadGlobalProgress() {
		Log.i(LOG_TAG, "achievementLoadGlobalProgress");
		MCGCAchievementGlobalProgress.load(new GlobalProgressCallback());
	}

	public static void saveCommit(SaveCpp save, final int callbackId) {
		Log.i(LOG_TAG, String.format("saveCommit('%s', '%s')", save.name,
				save.description));
		MCGCSave mcgcSave = save.toMCGCSave();
		// When conversion yields null, no commit starts and onSaveCommitted is never called for
		// this callbackId.
		if (mcgcSave != null) {
			mcgcSave.commit(new MCGCSave.CommitCallback() {
				@Override
				public void onCommitted(MCGCSave save, MCGCException exception) {
					onSaveCommittedNative(save, exception, callbackId);
				}
			});
		}
	}

	public static void saveForceCommit(SaveCpp save, final int callbackId) {
		Log.i(LOG_TAG, String.format("saveForceCommit('%s', '%s')", save.name,
				save.description));
		final MCGCSave mcgcSave = save.toMCGCSave();
		if (mcgcSave != null) {
			mcgcSave.commit(new MCGCSave.CommitCallback() {
				@Override
				public void onCommitted(MCGCSave save, MCGCException exception) {
					// On a conflict the server's save object becomes the base and the local
					// description and data are written onto it, then it is committed again. Local
					// content therefore replaces the server's: if local data is "B" and the server
					// holds "A", the server object is committed holding "B".
					if (exception instanceof MCGCSaveConflictException) {
						MCGCSave serverSaveVersion = ((MCGCSaveConflictException) exception)
								.serverSave();
						serverSaveVersion.setDescription(mcgcSave
								.description());
						serverSaveVersion.setData(mcgcSave.data());
						// There is only one retry: if this second commit fails, including with
						// another conflict, its exception goes to native code unchanged.
						serverSaveVersion
								.commit(new MCGCSave.CommitCallback() {
									@Override
									public void onCommitted(MCGCSave save,
											MCGCException exception) {
										onSaveForceCommittedNative(save,
												exception, callbackId);
									}
								});
					} else {
						// Success, or any error that is not a conflict, reaches native code
						// straight from the first commit.
						onSaveForceCommittedNative(save, exception, callbackId);
					}
				}
			});
		}
	}

	public static void saveUpdate(final String saveName, final int callbackId) {
		Log.i(LOG_TAG, String.format("saveUpdate('%s')", saveName));
		// A fresh MCGCSave holding only the name is enough to request the stored version, and the
		// result is converted by fromMCGCSave before reaching native code.
		new MCGCSave(saveName).update(new MCGCSave.UpdateCallback() {
			@Override
			public void onUpdated(MCGCSave save, MCGCException exception) {
				onSaveUpdatedNative(save, exception, callbackId);
			}
		});
	}

	private static void invokeUiThreadIfNeeded(Runnable runnable) {
		if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
			runnable.run();
		} else {
			new Handler(Looper.getMainLooper()).post(runnable);
		}
	}

	/**
	 * All three of these wrappers work the same way for different native entries, and the
	 * conversion to SaveCpp runs inside the runnable, on whatever thread threadHelper chooses.
	 */
	private static void onSaveCommittedNative(final MCGCSave save,
			final MCGCException ex, final int callbackId) {
		threadHelper.runOnNecessaryThread(new Runnable() {
			@Override
			public void run() {
				onSaveCommitted(SaveCpp.fromMCGCSave(save), ex, callbackId);
			}
		});
	}

	private static void onSaveForceCommittedNative(final MCGCSave save,
			final MCGCException ex, final int callbackId) {
		threadHelper.runOnNecessaryThread(new Runnable() {
			@Override
			public void run() {
				onSaveForceCommitted(SaveCpp.fromMCGCSave(save), ex, callbackId);
			}
		});
	}

	private static void onSaveUpdatedNative(final MCGCSave save,
			final MCGCException ex, final int callbackId) {
		threadHelper.runOnNecessaryThread(new Runnable() {
			@Override
			public void run() {
				onSaveUpdated(SaveCpp.fromMCGCSave(save), ex, callbackId);
			}
		});
	}

	/**
	 * Plain field holder that native code reads and fills; data is text here but raw bytes in
	 * MCGCSave.
	 */
	public static class SaveCpp {
		public String name;
		public String description;
		public String data;

		private MCGCSave toMCGCSave() {
			MCGCSave mcgcSave = new MCGCSave(name);
			mcgcSave.setDescription(description);
			try {
				// Every Java platform must support UTF-8, so the null return for an unsupported
				// encoding does not arise in practice.
				mcgcSave.setData(data.getBytes("UTF-8"));
			} catch (UnsupportedEncodingException e) {
				return null;
			}
			return mcgcSave;
		}

		private static SaveCpp fromMCGCSave(MCGCSave mcgcSave) {
			// A null save maps to a null SaveCpp, and the accompanying exception is still
			// delivered beside it.
			if (mcgcSave == null)
				return null;

			SaveCpp save = new SaveCpp();
			save.name = mcgcSave.name();
			save.description = mcgcSave.description();
			save.data = new String(mcgcSave.data());
			return save;
		}
	}

	private static class GlobalProgressCallback implements
			MCGCAchievementGlobalProgress.LoadCallback {

		@Override
		public void onLoaded(
				final List<MCGCAchievementGlobalProgress> progresses,
				final MCGCException ex) {
			threadHelper.runOnNecessaryThread(new Runnable() {
				@Override
				public void run() {
					onAchievementGlobalProgress(progresses, ex);
				}
			});
		}
	}

	private static class SessionAuthorizeCallback implements
			MCGCSession.AuthorizeCallback {
		private final int mCallbackId;

		public SessionAuthorizeCallback(int callbackId) {
			mCallbackId = callbackId;
		}

		@Override
		public void onAuthorize(final MCGCSession session, final MCGCException ex) {
			threadHelper.runOnNecessaryThread(new Runnable() {
				@Override
				public void run() {
					onSessionAuthorized(ex, mCallbackId);
				}
			});
		}
	}

	/**
	 * These are implemented in native code, and each one is reached only through
	 * threadHelper.runOnNecessaryThread.
	 */
	private static native void onSessionAuthorized(MCGCException exception,
			int callbackId);

	private static native void onAchievementGlobalProgress(
			List<MCGCAchievementGlobalProgress> progresses, MCGCException ex);

	private static native void onSaveCommitted(SaveCpp save,
			MCGCException exception, int callbackId);

	private static native void onSaveForceCommitted(SaveCpp save,
			MCGCException exception, int callbackId);

	private static native void onSaveUpdated(SaveCpp save,
			MCGCException exception, int callbackId);
}
