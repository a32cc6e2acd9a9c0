/*
 * Converts birthdays between forms: parseBirthday turns a yyyy-MM-dd string into a Calendar,
 * getZodiac maps that Calendar to a sign name, and getAge turns it into whole years up to today.
 * Each method brackets its work in Tracer.enter and Tracer.exit with one id per method, and calls
 * exit on every return path.
 */
package com.galleza.windmoon;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 处理生日计算星座和年龄
 */
public class BirthdayUtils {
	/**
	 * 根据生日计算星座
	 *
	 * @param c 生日对应的{@link Calendar}
	 * @return 对应的星座中文名称，无法匹配时返回空字符串
	 */
	public static String getZodiac(Calendar c) {
        Tracer.enter(1976);
		// Calendar.MONTH is zero-based, so adding one gives 1 to 12, which is the numbering the
		// day ranges below use.
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DAY_OF_MONTH);

		// Each branch covers one sign as a day range across two adjacent months. Every month/day
		// pair in months 1 to 12 falls in exactly one branch, so the empty result is reached only
		// for a month outside that range.
		if((month == 3 && day >= 21) || (month == 4 && day <= 19) ) {
			Tracer.exit(1976);
			return "\u767d\u7f8a\u5ea7";
		}
		if((month == 4 && day >= 20) || (month == 5 && day <= 20) ) {
			Tracer.exit(1976);
			return "\u91d1\u725b\u5ea7";
		}
		if((month == 5 && day >= 21) || (month == 6 && day <= 21) ) {
			Tracer.exit(1976);
			return "\u53cc\u5b50\u5ea7";
		}
		if((month == 6 && day >= 22) || (month == 7 && day <= 22) ) {
			Tracer.exit(1976);
			return "\u5de8\u87f9\u5ea7";
		}
		if((month == 7 && day >= 23) || (month == 8 && day <= 22) ) {
			Tracer.exit(1976);
			return "\u72ee\u5b50\u5ea7";

		}
		if((month == 8 && day >= 23) || (month == 9 && day <= 22) ) {
			Tracer.exit(1976);
			return "\u5904\u5973\u5ea7";
		}
		if((month == 9 && day >= 23) || (month == 10 && day <= 23) ) {
			Tracer.exit(1976);
			return "\u5929\u79e4\u5ea7";
		}
		if((month == 10 && day >= 24) || (month == 11 && day <= 22) ) {
			Tracer.exit(1976);
			return "\u5929\u874e\u5ea7";
		}
		if((month == 11 && day >= 23) || (month == 12 && day <= 21) ) {
			Tracer.exit(1976);
			return "\u5c04\u624b\u5ea7";
		}
		// This range wraps the year end: month 12 day 25 matches the first clause, and month 1 day
		// 5 matches the second.
		if((month == 12 && day >= 22) || (month == 1 && day <= 19) ) {
			Tracer.exit(1976);
			return "\u6469\u7faf\u5ea7";
		}
		if((month == 1 && day >= 20) || (month == 2 && day <= 18)) {

			Tracer.exit(1976);
			return "\u6c34\u74f6\u5ea7";
		}
		if((month == 2 && day >= 19) || (month == 3 && day <= 20) ) {
			Tracer.exit(1976);
			return "\u53cc\u9c7c\u5ea7";
		}
		Tracer.exit(1976);
		return "";
	}



	/**
	 * @param birthday 生日字符串格式 yyyy-MM-dd
	 * @return 生日对应的calendar，无法解析时返回null
	 */
	public static Calendar parseBirthday(String birthday) {
        Tracer.enter(1977);
		// Strings shorter than the ten characters of yyyy-MM-dd are rejected before any parsing.
		if (TextUtils.isEmpty(birthday) || birthday.length() < 10) {
			Tracer.exit(1977);
			return null;
		} else {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			try {
				Date date = df.parse(birthday);
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(date);
				System.out.println(calendar.get(Calendar.YEAR));

				Tracer.exit(1977);
				return calendar;

			} catch (Exception e) {
				// Any parse failure is printed and returned as null rather than thrown.
				e.printStackTrace();
				Tracer.exit(1977);
				return null;
			}

		}
	}

	/**
	 * @param birthDay 生日对应的calendar
	 * @return 年龄，生日晚于当前时间时为0
	 */
	public static int getAge(Calendar birthDay)  {
        Tracer.enter(1978);
		Calendar cal = Calendar.getInstance();
		int age;

		// A birthday later than now yields 0 instead of a negative age.
		if (!birthDay.after(cal)) {
			// The year difference comes first, and one is taken off below if the date is not yet
			// reached. For example, born on day 15 of month 6 and today is day 14 of month 6, 24
			// years later, gives 24 - 1 = 23.
			age = cal.get(Calendar.YEAR) - birthDay.get(Calendar.YEAR);
			int monthNow = cal.get(Calendar.MONTH);
			int monthBirth = birthDay.get(Calendar.MONTH);
			// 今年的生日还没到
			if (monthNow < monthBirth
					|| (monthNow == monthBirth && cal.get(Calendar.DAY_OF_MONTH) < birthDay.get(Calendar.DAY_OF_MONTH))) {
				age--;
			}
		} else {
			age = 0;
		}
		Tracer.exit(1978);
		return age;
	}

}
