package com.my.mcsocial;

import java.util.Calendar;
import java.util.Date;

/**
 * A day and month, with an optional year. Zero means the part is not set.
 */
public class MCSDate {

	private final int mDay;
	private final int mMonth;
	private final int mYear;

	public MCSDate(int day, int month) {
		this(day, month, 0);
	}

	public MCSDate(int day, int month, int year) {
		mDay = day;
		mMonth = month;
		mYear = year;
	}

	public int day() {
		return mDay;
	}

	public int month() {
		return mMonth;
	}

	public int year() {
		return mYear;
	}

	public boolean isComplete() {
		return mDay > 0 && mMonth > 0 && mYear > 0;
	}

	public Date toDate() {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(mYear, mMonth - 1, mDay);
		return calendar.getTime();
	}
}
