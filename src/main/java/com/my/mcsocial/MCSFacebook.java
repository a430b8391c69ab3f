/*
 * Builds Graph API URLs from a fixed host, FacebookHelper.FB_API_VERSION and a path, then sends
 * GET, DELETE or POST calls through HttpUtils. Each request method wraps its work in a Request.
 * Its call runs on a fresh thread started by execute, and its onSuccess or onError then runs on
 * the main thread and forwards to the caller's MCSocial callback. The access token is read from
 * AccessToken when a method is called, so a current token must exist first, which isLoggedIn
 * reports.
 */
package com.my.mcsocial;

import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Facebook Graph requests of the game, made through HttpUtils on a background thread with the
 * current access token. Results are reported on the main thread.
 */
public class MCSFacebook {

	static String mGraphUrl = "https://graph.facebook.com/";

	private static MCSFacebook mInstance = null;

	/**
	 * Lazily creates the single instance; synchronized so two threads asking at once still get the
	 * same object.
	 */
	public static synchronized MCSFacebook instance() {
		if (mInstance == null) {
			mInstance = new MCSFacebook();
		}
		return mInstance;
	}

	private MCSFacebook() {
	}

	public boolean isLoggedIn() {
		return AccessToken.getCurrentAccessToken() != null;
	}

	void checkGifts(final MCSocial.GiftCheckCallback callback) {
		// The token is URL-encoded for the query string; the raw response body goes to the
		// callback unparsed.
		final String uri = graphUri("me/apprequests") + "?access_token=" + token();
		execute(new Request() {
			@Override
			String call() throws IOException {
				return HttpUtils.get(uri);
			}

			@Override
			void onSuccess(String gifts) {
				callback.onSuccess(gifts);
			}

			@Override
			void onError(MCSocialException error) {
				callback.onError(error);
			}
		});
	}

	void deleteRequestByRequestId(String requestId, final MCSocial.DeleteRequestCallback callback) {
		final String uri = graphUri(requestId) + "?access_token=" + token();
		execute(new Request() {
			@Override
			String call() throws IOException {
				return HttpUtils.delete(uri);
			}

			@Override
			void onSuccess(String result) {
				callback.onSuccess(result);
			}

			@Override
			void onError(MCSocialException error) {
				callback.onError(error);
			}
		});
	}

	/**
	 * Sends one app request to each recipient. The gift keeps the id of the last request sent.
	 */
	void sendGift(final MCSGift gift, final MCSocial.GiftCallback callback) {
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("title", gift.title()));
		params.add(new BasicNameValuePair("message", gift.message()));
		params.add(new BasicNameValuePair("object_id", gift.objectId()));
		params.add(new BasicNameValuePair("action_type", "send"));
		// Parameters are built once on the calling thread, with the raw token, and reused for
		// every recipient's POST.
		params.add(new BasicNameValuePair("access_token", AccessToken.getCurrentAccessToken().getToken()));
		execute(new Request() {
			@Override
			String call() throws IOException, JSONException {
				for (String recipient : gift.recipients()) {
					String response = HttpUtils.post(graphUri(recipient + "/apprequests"), params);
					// Each response's request field overwrites the id, so with recipients A then B
					// the gift ends holding B's id; an empty list sends nothing and returns
					// whatever id the gift already had.
					gift.setRequestId(new JSONObject(response).getString("request"));
				}
				return gift.requestId();
			}

			@Override
			void onSuccess(String requestId) {
				// The id string is ignored here; the callback receives the gift, which already
				// carries it.
				callback.onSuccess(gift);
			}

			@Override
			void onError(MCSocialException error) {
				callback.onError(error);
			}
		});
	}

	private static String graphUri(String path) {
		return mGraphUrl + FacebookHelper.FB_API_VERSION + "/" + path;
	}

	private static String token() {
		try {
			return URLEncoder.encode(AccessToken.getCurrentAccessToken().getToken(), "utf-8");
		} catch (IOException e) {
			// UnsupportedEncodingException is an IOException; wrapping it unchecked keeps the
			// callers free of a throws clause.
			throw new IllegalStateException(e);
		}
	}

	private abstract static class Request {
		abstract String call() throws IOException, JSONException;

		abstract void onSuccess(String result);

		abstract void onError(MCSocialException error);
	}

	/**
	 * Calls the request on a new thread and reports its result or failure on the main thread.
	 */
	private static void execute(final Request request) {
		// The handler is bound to the main looper whichever thread calls execute.
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final String result = request.call();
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							request.onSuccess(result);
						}
					});
				} catch (final Exception e) {
					MCSLog.error("Facebook request failed", e);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							// Every failure, including JSON parsing, is reported with
							// TIMEOUT_ERROR_CODE; String.valueOf turns a null message into the
							// text "null".
							request.onError(new MCSocialException(String.valueOf(e.getMessage()), FacebookHelper.TIMEOUT_ERROR_CODE));
						}
					});
				}
			}
		}).start();
	}
}
