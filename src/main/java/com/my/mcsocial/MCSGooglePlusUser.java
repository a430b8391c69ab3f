/*
 * Google+ user: fromPerson copies a Person's id, names, gender, birthday, primary location and
 * image into a new user. The image URL is stored without its size parameter so that getAvatarUrl
 * can append one of its own.
 */
package com.my.mcsocial;

import com.google.android.gms.plus.model.people.Person;

class MCSGooglePlusUser extends MCSUser {

	private String mImageUrl;

	MCSGooglePlusUser() {
		super(6);
	}
	
	@Override
	public String getAvatarUrl(int width, int height) {
		// Only width is used, as the sz value, and height is ignored: a stored "photo.jpg" with
		// width 120 gives "photo.jpg?sz=120". With no stored URL the result is "".
		if (mImageUrl != null && mImageUrl.length() != 0) {
			return String.format("%s?sz=%d", mImageUrl, width);
		} else {
			return "";
		}
	}
	
	private void setImageUrl(String imageUrl) {
		mImageUrl = imageUrl;
		if (mImageUrl != null && mImageUrl.length() > 0) {
			// Cuts from "?sz" to the end, so "photo.jpg?sz=50" is stored as "photo.jpg" and size
			// parameters never stack.
			int graphThumbnailSizeIdx = mImageUrl.indexOf("?sz");
			if (graphThumbnailSizeIdx >= 0) {
				mImageUrl = mImageUrl.substring(0, graphThumbnailSizeIdx);
			}
		}
	}
	
	/**
	 * Creates new User entity with fields filled from the given person.
	 */
	static MCSGooglePlusUser fromPerson(Person person) {
		final String EmptyStr = "";
		MCSGooglePlusUser gPlusUser = new MCSGooglePlusUser();

		if (person.hasId()) {
			gPlusUser.setId(person.getId());
		}

		String nick = person.hasNickname() ? person.getNickname() : EmptyStr;
		String fullName = person.hasDisplayName() ? person.getDisplayName() : EmptyStr;
		// Missing name parts default to empty strings, so every value given to setName here is
		// non-null.
		String firstName = EmptyStr, lastName = EmptyStr, middleName = EmptyStr;

		if (person.hasName()) {
			Person.Name name = person.getName();
			firstName = name.hasGivenName() ? name.getGivenName() : EmptyStr;
			lastName = name.hasFamilyName() ? name.getFamilyName() : EmptyStr;
			middleName = name.hasMiddleName() ? name.getMiddleName() : EmptyStr;

		}

		gPlusUser.setName(nick, fullName, firstName, lastName, middleName);

		if (person.hasGender()) {
			switch (person.getGender()) {
			case Person.Gender.MALE:
				gPlusUser.setGender("male");
				break;
			case Person.Gender.FEMALE:
				gPlusUser.setGender("female");
				break;
			default:
				// Any gender other than MALE and FEMALE becomes "other"; with no gender at all,
				// the empty default is kept.
				gPlusUser.setGender("other");
				break;
			}
		}
		
		if (person.hasBirthday()) {
			// Only a three-part birthday is used, so "1990-12-25" becomes MCSDate(25, 12, 1990),
			// and any other shape leaves the default date.
			String[] dateParams = person.getBirthday().split("-");
			if (dateParams.length == 3) {
				// specifies date in YYYY-mm-dd format
				gPlusUser.setBirthDate(new MCSDate(
						Integer.parseInt(dateParams[2]),
						Integer.parseInt(dateParams[1]),
						Integer.parseInt(dateParams[0])));
			}
		}

		if (person.hasPlacesLived()) {
			for (Person.PlacesLived p: person.getPlacesLived()) {
				// Every primary place that has a value overwrites the location, so the last such
				// entry wins.
				if (p.hasPrimary() && p.isPrimary()) {
					if (p.hasValue()) {
						gPlusUser.setLocation(p.getValue());
					}
				}
			}
		}
		
		if (person.hasImage() && person.getImage().hasUrl()) {
			gPlusUser.setImageUrl(person.getImage().getUrl());
		}
		else {
			// Set directly rather than through setImageUrl, so getAvatarUrl returns "" for this
			// user.
			gPlusUser.mImageUrl = EmptyStr;
		}

		return gPlusUser;
	}
}
