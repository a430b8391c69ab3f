/*
 * Builds users from Facebook Graph user JSON, and derives avatar URLs from the stored user id
 * through the SDK's ImageRequest.
 */
package com.my.mcsocial;

import com.facebook.internal.ImageRequest;

import org.json.JSONException;
import org.json.JSONObject;

class MCSFbUser extends MCSUser {

	public MCSFbUser() {
		super(1);
	}
	
	@Override
	public String getAvatarUrl(int width, int height) {
		String avatarUrl = "";
		try {
			avatarUrl = ImageRequest.getProfilePictureUri(userId(), width, height).toString();
		} catch (Exception e) {
			// On any failure the empty-string default is returned instead of an exception.
			MCSLog.i("Fail to create avatar url for Facebook", e);
		}
		
		return avatarUrl;
	}
	
	static MCSFbUser fromGraphUser(JSONObject graphUser) {
		MCSFbUser fbUser = new MCSFbUser();
		try {
			// A missing id throws JSONException, which skips every field after it, but the user is
			// still returned with the empty defaults set by MCSUser.
			fbUser.setId(graphUser.getString("id"));
			fbUser.setName(
					graphUser.optString(""),
					graphUser.optString("name"),
					graphUser.optString("first_name"),
					graphUser.optString("last_name"),
					graphUser.optString("middle_name"));
			String birthDate = graphUser.optString("birthday");
			if (birthDate != null && birthDate.length() > 0) {
				// Two or three slash-separated parts are accepted. For example "12/25/1990" passes
				// 25, 12, 1990, the day, month, year order used in MCSGooglePlusUser, and "12/25"
				// passes 25, 12; any other part count leaves the default date.
				String[] dateParams = birthDate.split("/");
				if (dateParams.length == 2) {
					fbUser.setBirthDate(new MCSDate(
							Integer.parseInt(dateParams[1]),
							Integer.parseInt(dateParams[0])));
				}
				else if (dateParams.length == 3) {
					fbUser.setBirthDate(new MCSDate(
							Integer.parseInt(dateParams[1]),
							Integer.parseInt(dateParams[0]),
							Integer.parseInt(dateParams[2])));
				}
			}
			
			JSONObject location = graphUser.optJSONObject("location");
			if (location != null) {
				fbUser.setLocation(location.optString("name"));
			}
			
			fbUser.setGender(graphUser.optString("gender"));
		} catch (JSONException e) {
			MCSLog.error("Can not parse Facebook User JSON", e);
		}

		return fbUser;
	}
}
