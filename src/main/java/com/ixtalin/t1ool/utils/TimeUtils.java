/*
 * Formats epoch-millisecond timestamps into display strings and parses strings back into
 * milliseconds, using Calendar and SimpleDateFormat in the device's default time zone and locale.
 * The instance methods build relative or localized strings from string resources, so they need the
 * Context that the singleton stores statically when getInstance first constructs it; getInstance
 * must therefore run before getIntelligentDateString2 or getIntellegentDateString. The static
 * helpers (pattern formatting, age, parsing) need no instance. convertLongToFormatString shares
 * one SimpleDateFormat across calls and re-applies the requested pattern each time.
 */
package com.ixtalin.t1ool.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.ixtalin.t1ool.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class TimeUtils {
	/**
	 * The kk fields print hours 1-24, so midnight shows as 24, whereas pattern3 and pattern4 use
	 * HH, which gives 0-23.
	 */
	public static final String pattern0 = "yyyy-MM-dd kk:mm:ss.SSS";
	public static final String pattern1 = "yyyy'/'MM'/'dd kk':'mm':'ss";
	public static final String pattern2 = "yyyy'-'MM'-'dd kk':'mm':'ss";
	public static final String pattern3 = "EEE, dd MMM y HH':'mm':'ss 'GMT'";
	public static final String pattern4 = "EEE, dd MMM y HH':'mm':'ss Z";
	public static final String pattern5 = "yyyy'-'MM'-'dd'T'kk':'mm':'ss'Z'";
	/**
	 * Shared by convertLongToFormatString, so the pattern it holds between calls is whatever the
	 * most recent call applied.
	 */
	static SimpleDateFormat format = new SimpleDateFormat();
	private final long HOURS_OF_DAY = 24;
	private final long MINUTES_OF_HOUR = 60;
	private final long SECOND_OF_MINUTE = 60;
	private final long MILLSECOND_OF_SECOND = 1000;
	/**
	 * Derived unit sizes: 1000 * 60 = 60,000 ms per minute, times 60 = 3,600,000 per hour, times
	 * 24 = 86,400,000 per day. Because they are long, the seven-day product below (604,800,000) is
	 * computed in long arithmetic.
	 */
	private final long MILLSECOND_OF_MINUTE = MILLSECOND_OF_SECOND
			* SECOND_OF_MINUTE;
	private final long MILLSECOND_OF_HOUR = MILLSECOND_OF_MINUTE
			* MINUTES_OF_HOUR;
	private final long MILLSECOND_OF_DAY = MILLSECOND_OF_HOUR * HOURS_OF_DAY;

	private final String FULL_TIME_FORMAT = "yyyy-MM-dd HH:mm";

	private static TimeUtils mInstance;
	/**
	 * Static, so it is set once by the singleton's constructor and then shared by every instance
	 * method.
	 */
	private static Context mContext;

	/**
	 * Lazy singleton: the first Context passed is kept, and later calls return the same instance
	 * and ignore their argument.
	 */
	public static TimeUtils getInstance(Context ctx) {
		if (mInstance == null) {
			mInstance = new TimeUtils(ctx);
		}
		return mInstance;
	}

	TimeUtils(Context ctx) {
		mContext = ctx;
	}

	/**
	 * Uses a 24-hour clock with no seconds, so a time at 9:05 in the evening prints its time part
	 * as 21:05.
	 */
	public String getFullTimeString(long targetTime) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(targetTime);
		Date date = calendar.getTime();
		SimpleDateFormat sdf = new SimpleDateFormat(FULL_TIME_FORMAT);
		return sdf.format(date);
	}

	public String getShortTimeString(long targetTime) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(targetTime);
		Calendar today = Calendar.getInstance();
		SimpleDateFormat sdf = null;
		// Same-day test compares year and day-of-year in local time, so something from 23:59
		// yesterday shows as MM-dd even if it was only a minute ago.
		if (calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR)
				&& calendar.get(Calendar.DAY_OF_YEAR) == today
				.get(Calendar.DAY_OF_YEAR)) {
			sdf = new SimpleDateFormat("HH:mm");
		} else {
			sdf = new SimpleDateFormat("MM-dd");
		}
		return sdf.format(calendar.getTime());
	}

	/**
	 * Chooses the coarsest unit whose size the elapsed interval exceeds, checking the largest
	 * first, and truncates with integer division.
	 */
	public String getIntelligentDateString2(long targetTime) {
		Calendar timeTarget = Calendar.getInstance();
		timeTarget.setTimeInMillis(targetTime);
		StringBuilder sbBuilder = new StringBuilder();
		Calendar now = Calendar.getInstance();
		long timeInteval = now.getTimeInMillis() - timeTarget.getTimeInMillis();
		// A target at or after now (interval zero or negative) gets the full year, month and day
		// joined by the delimiter resource; MONTH is zero-based, hence +1.
		if (timeInteval <= 0) {
			sbBuilder.append(timeTarget.get(Calendar.YEAR));
			sbBuilder.append(mContext.getString(R.string.str_time_delimiter));
			sbBuilder.append(timeTarget.get(Calendar.MONTH) + 1);
			sbBuilder.append(mContext.getString(R.string.str_time_delimiter));
			sbBuilder.append(timeTarget.get(Calendar.DATE));
		} else if (timeInteval > MILLSECOND_OF_DAY * 7) {
			if (now.get(Calendar.YEAR) != timeTarget.get(Calendar.YEAR)) {
				sbBuilder.append(timeTarget.get(Calendar.YEAR));
				sbBuilder.append(mContext.getString(R.string.str_time_delimiter));
				sbBuilder.append(timeTarget.get(Calendar.MONTH) + 1);
				sbBuilder.append(mContext.getString(R.string.str_time_delimiter));
				sbBuilder.append(timeTarget.get(Calendar.DATE));
			} else {
				sbBuilder.append(timeTarget.get(Calendar.MONTH) + 1);
				sbBuilder.append(mContext.getString(R.string.month));
				sbBuilder.append(timeTarget.get(Calendar.DATE));
				sbBuilder.append(mContext.getString(R.string.day));
			}
		} else if (timeInteval > MILLSECOND_OF_DAY) {
			// Truncates, so an interval of 50 hours gives 2 days.
			long days = timeInteval / MILLSECOND_OF_DAY;
			sbBuilder.append(days);
			sbBuilder.append(mContext.getString(R.string.str_day));
			sbBuilder.append(mContext.getString(R.string.before));
		} else if (timeInteval > MILLSECOND_OF_HOUR) {
			// For example, 150 minutes gives 2 hours.
			long hours = timeInteval / MILLSECOND_OF_HOUR;
			sbBuilder.append(hours);
			sbBuilder.append(mContext.getString(R.string.str_hour));
			sbBuilder.append(mContext.getString(R.string.before));
		} else if (timeInteval > MILLSECOND_OF_MINUTE) {
			long minutes = timeInteval / MILLSECOND_OF_MINUTE;
			sbBuilder.append(minutes);
			sbBuilder.append(mContext.getString(R.string.str_minute));
			sbBuilder.append(mContext.getString(R.string.before));
		} else if (timeInteval > MILLSECOND_OF_SECOND) {
			sbBuilder.append(mContext.getString(R.string.just_now));
		}
		Log.i("TAG", sbBuilder.toString());
		return sbBuilder.toString();
	}

	/**
	 * Picks the unit by comparing calendar fields from year down to hour, not by elapsed
	 * milliseconds, so the result depends on which fields differ.
	 */
	public String getIntellegentDateString(long time) {
		Calendar now = Calendar.getInstance();
		Calendar targetDate = Calendar.getInstance();
		targetDate.setTimeInMillis(time);
		StringBuilder result = new StringBuilder();
		String suffix = null;
		// Equal instants are not "after", so they get the after suffix.
		if (now.after(targetDate)) {
			suffix = mContext.getString(R.string.before);
		} else {
			suffix = mContext.getString(R.string.after);
		}
		if (now.get(Calendar.YEAR) == targetDate.get(Calendar.YEAR)) {
			if (now.get(Calendar.MONTH) == targetDate.get(Calendar.MONTH)) {
				if (now.get(Calendar.DAY_OF_MONTH) == targetDate.get(Calendar.DAY_OF_MONTH)) {
					if (now.get(Calendar.HOUR_OF_DAY) == targetDate.get(Calendar.HOUR_OF_DAY)) {
						// Same hour: absolute minute difference, so 10:05 against 10:50 gives 45.
						int minute = Math.abs(targetDate.get(Calendar.MINUTE) - now.get(Calendar.MINUTE));
						result.append(minute + "");
						result.append(mContext.getString(R.string.str_minute));
					} else {
						// Minutes are ignored here: 9:59 against 10:01 gives 1 hour.
						int hour = Math.abs(targetDate.get(Calendar.HOUR_OF_DAY) - now.get(Calendar.HOUR_OF_DAY));
						result.append(hour + "");
						result.append(mContext.getString(R.string.str_hour));
					}
				} else {
					int day = Math.abs(targetDate.get(Calendar.DAY_OF_MONTH) - now.get(Calendar.DAY_OF_MONTH));
					// Uses the day difference as is, so yesterday gives 1 and two days ago gives
					// 2.
					result.append(day + "");
					result.append(mContext.getString(R.string.day));
				}

				// The before/after suffix is added only in the same-month branches. Dates in other
				// months or years are shown as absolute dates without it.
				result.append(suffix);
			} else {
				// Same year, different month: absolute month and day, with no suffix.
				int month = targetDate.get(Calendar.MONTH) + 1;
				int day = targetDate.get(Calendar.DAY_OF_MONTH);
				result.append(month + mContext.getString(R.string.month));
				result.append(day + mContext.getString(R.string.day));
			}
		} else {
			// Different year: full date using the delimiter resource.
			int year = targetDate.get(Calendar.YEAR);
			int month = targetDate.get(Calendar.MONTH) + 1;
			int day = targetDate.get(Calendar.DAY_OF_MONTH);
			result.append(year + mContext.getString(R.string.str_time_delimiter) + month + mContext.getString(R.string.str_time_delimiter) + day);
		}
		return result.toString();
	}
	
	/**
	 * 将longTime转化为指定的formatString的时间格式
	 * @param time
	 * @param formatString
	 * @return
	 */
	public static String convertLongToFormatString(long time, String formatString) {
		Date currentTime = new Date(time);
		// applyPattern changes the shared formatter, and the format call then uses the pattern
		// that was just applied.
		format.applyPattern(formatString);
		return format.format(currentTime);
	}
	
	/**
	 * 将longTime的时间转为年龄
	 * @param timeInMillsecond
	 * @return
	 */
	public static int getAgeFromBirthDay(long timeInMillsecond) {
		Calendar now = Calendar.getInstance();
		Calendar birth = Calendar.getInstance();
		birth.setTimeInMillis(timeInMillsecond);
		// Counts years, then subtracts one when this year's birthday has not yet been reached.
		int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
		// Example: someone born on the 20th of a month who is checked on the 19th of that month
		// meets this condition, so one year is taken off.
		if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
				|| (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
				&& now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
			age--;
		}
		return age ;
	}
	
	/**
	 * 将时间的字符串转化为毫秒数，解析失败时返回0
	 * @param timeStr 时间的字符串
	 * @param pattern 格式例如 formatString
	 * @return
	 */
	public static long getMsfromString(String timeStr, String pattern){
		// A timeStr that parses to the epoch itself also returns 0, so callers cannot tell it
		// apart from a failed parse.
		long milSecond = 0;
		Date date;
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
			date = dateFormat.parse(timeStr);
			milSecond = date.getTime();
		} catch (ParseException | NullPointerException e) {
			return milSecond;
		}
		return milSecond;
	}
}
