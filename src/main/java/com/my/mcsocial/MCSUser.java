/*
 * Social-network user profile shared by the per-network subclasses. Every string field starts
 * empty and the birth date starts as MCSDate(0, 0, 0), and the package-private setters let the
 * subclass builders fill these fields. displayName and age are derived from the stored fields,
 * while equality and hashing depend only on the user id.
 */
package com.my.mcsocial;

import java.util.Calendar;

public class MCSUser {

	private int mSocialId;
	private String mUserId;
	private String mNick;
	private String mFullName;
	private String mFirstName;
	private String mLastName;
	private String mMiddleName;

	private MCSDate mBirthDate;
	private String mLocation;
	private String mGender;

	public MCSUser(int socialId) {
		mSocialId = socialId;
		mGender = "";
		mLocation = "";
		mMiddleName = "";
		mLastName = "";
		mFirstName = "";
		mFullName = "";
		mNick = "";
		mUserId = "";
		mBirthDate = new MCSDate(0, 0, 0);
	}

	public String getAvatarUrl(int width, int height) {
		return "";
	}

	public int socialId() {
		return mSocialId;
	}

	public String userId() {
		return mUserId;
	}

	public String nick() {
		return mNick;
	}

	public String fullName() {
		return mFullName;
	}

	public String firstName() {
		return mFirstName;
	}

	public String lastName() {
		return mLastName;
	}

	public String middleName() {
		return mMiddleName;
	}

	/**
	 * The fallback order is full name, then first name with the last name appended when present,
	 * then nick, then "No Name". For example, an empty full name with first "Ann" and last "Lee"
	 * gives "Ann Lee".
	 */
	public String displayName() {
		if (mFullName != null && mFullName.length() > 0) {
			return mFullName;
		}

		if (mFirstName != null && mFirstName.length() > 0) {
			String fioName;
			fioName = mFirstName;
			if (mLastName != null && mLastName.length() > 0) {
				fioName += " " + mLastName;
			}
			return fioName;
		}

		if (mNick != null && mNick.length() > 0) {
			return mNick;
		}

		return "No Name";
	}
	
	public MCSDate birthDate() {
		return mBirthDate;
	}
	
	public String location() {
		return mLocation;
	}
	
	public String gender() {
		return mGender;
	}
	
	public int age() {
		// A null or incomplete birth date gives 0 instead of an estimate.
		if (mBirthDate == null || !mBirthDate.isComplete()) {
			return 0;
		}
		
		Calendar birthDate = Calendar.getInstance();
		birthDate.setTime(mBirthDate.toDate());
		Calendar now = Calendar.getInstance();
		
		// One year is subtracted when this year's birthday has not come yet: someone born on 15
		// June 2000 and checked on 10 June 2025 gets 25 - 1 = 24, and from 15 June gets 25.
		int age = now.get(Calendar.YEAR) - birthDate.get(Calendar.YEAR);
		if (now.get(Calendar.MONTH) < birthDate.get(Calendar.MONTH)) {
			--age;
		} else if (now.get(Calendar.MONTH) == birthDate.get(Calendar.MONTH) &&
				   now.get(Calendar.DAY_OF_MONTH) < birthDate.get(Calendar.DAY_OF_MONTH)) {
			--age;
		}
		
		return age;
	}
	
	void setId(String uid) {
		mUserId = uid;
	}

	void setName(String nick, String full, String first, String last, String middle) {
		mNick = (nick == null) ? "" : nick;
		mFullName = (full == null) ? "" : full;
		mFirstName = (first == null) ? "" : first;
		mLastName = (last == null) ? "" : last;
		mMiddleName = (middle == null) ? "" : middle;
	}
	
	void setBirthDate(MCSDate birthDate) {
		mBirthDate = birthDate;
	}
	
	void setLocation(String location) {
		mLocation = location;
	}
	
	void setGender(String gender) {
		mGender = gender;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof MCSUser) {
			MCSUser user = (MCSUser) obj;
			// A user with an empty id never equals any user, itself included, so profiles without
			// ids never match each other.
			if (user.userId() == null || user.userId().length() == 0) {
				return false;
			}

			return user.userId().equals(this.userId());
		}

		return false;
	}
	
	@Override
	public int hashCode() {
		// Equal ids give equal hashes, which keeps hashCode consistent with equals.
		if (this.userId() == null) {
			return super.hashCode();
		}
		else {
			return this.userId().hashCode();
		}
	}
}
