package com.galleza.windmoon;

import java.util.Calendar;

/** The birthday helpers of {@link BirthdayUtils} under the name the user model and home card use. */
public final class BirthdayUtil {
    private BirthdayUtil() {
    }

    /** A yyyy-MM-dd birthday as a calendar; null when it does not parse. */
    public static Calendar parseBirthday(String birthday) {
        return BirthdayUtils.parseBirthday(birthday);
    }

    /** Full years from birthday to today. */
    public static int getAge(Calendar birthday) {
        return BirthdayUtils.getAge(birthday);
    }
}
