/*
 * Maps a calendar date to a ZodiacSign pairing a string resource with a mipmap icon resource, by
 * testing twelve fixed month/day ranges in order. The method is bracketed by trace calls that
 * share one id.
 */
package com.galleza.windmoon;

import java.util.Calendar;

public class requestAccessibilityFocus extends BirthdayUtils {
    public static ZodiacSign getZodiacSign(Calendar calendar) {
        removeOnDestinationChangedListener.traceEnter(1762);
        // Field 2 is Calendar.MONTH, which is zero-based, so adding 1 gives 1 to 12; for example,
        // March gives 2 + 1 = 3.
        int month = calendar.get(2) + 1;
        // Field 5 is Calendar.DAY_OF_MONTH, which starts at 1.
        int day = calendar.get(5);
        // Each range spans the end of one month and the start of the next, and together they cover
        // every day of the year without overlap. For example, 20 April fails the first test
        // because month 4 needs day <= 19, then matches the second. 1 January matches the Dec 22
        // to Jan 19 range through its second half. The trailing null is reached only by a
        // month/day pair outside all twelve ranges.
        ZodiacSign sign =
                (month == 3 && day >= 21 || month == 4 && day <= 19) ? new ZodiacSign(com.galleza.soulmatch.R.string.home_star_baiyang, com.galleza.soulmatch.R.mipmap.ic_home_baiyang)
                : (month == 4 && day >= 20 || month == 5 && day <= 20) ? new ZodiacSign(com.galleza.soulmatch.R.string.home_star_jinniu, com.galleza.soulmatch.R.mipmap.ic_home_jinniu)
                : (month == 5 && day >= 21 || month == 6 && day <= 21) ? new ZodiacSign(com.galleza.soulmatch.R.string.home_star_shuangzi, com.galleza.soulmatch.R.mipmap.ic_home_shuangzi)
                : (month == 6 && day >= 22 || month == 7 && day <= 22) ? new ZodiacSign(com.galleza.soulmatch.R.string.home_star_juxie, com.galleza.soulmatch.R.mipmap.ic_home_juxie)
                : (month == 7 && day >= 23 || month == 8 && day <= 22) ? new ZodiacSign(com.galleza.soulmatch.R.string.home_star_shizi, com.galleza.soulmatch.R.mipmap.ic_home_shizi)
                : (month == 8 && day >= 23 || month == 9 && day <= 22) ? new ZodiacSign(com.galleza.soulmatch.R.string.home_star_chunv, com.galleza.soulmatch.R.mipmap.ic_home_chunv)
                : (month == 9 && day >= 23 || month == 10 && day <= 23) ? new ZodiacSign(com.galleza.soulmatch.R.string.home_star_tiancheng, com.galleza.soulmatch.R.mipmap.ic_home_tiancheng)
                : (month == 10 && day >= 24 || month == 11 && day <= 22) ? new ZodiacSign(com.galleza.soulmatch.R.string.home_star_tianxie, com.galleza.soulmatch.R.mipmap.ic_home_tianxie)
                : (month == 11 && day >= 23 || month == 12 && day <= 21) ? new ZodiacSign(com.galleza.soulmatch.R.string.home_star_sheshou, com.galleza.soulmatch.R.mipmap.ic_home_sheshou)
                : (month == 12 && day >= 22 || month == 1 && day <= 19) ? new ZodiacSign(com.galleza.soulmatch.R.string.home_star_moxie, com.galleza.soulmatch.R.mipmap.ic_home_moxie)
                : (month == 1 && day >= 20 || month == 2 && day <= 18) ? new ZodiacSign(com.galleza.soulmatch.R.string.home_star_shuiping, com.galleza.soulmatch.R.mipmap.ic_home_shuiping)
                : (month == 2 && day >= 19 || month == 3 && day <= 20) ? new ZodiacSign(com.galleza.soulmatch.R.string.home_star_shuangyu, com.galleza.soulmatch.R.mipmap.ic_home_shuangyu)
                : null;
        // The trace exit uses the same id as the entry at the top of the method.
        removeOnDestinationChangedListener.traceExit(1762);
        return sign;
    }
}
