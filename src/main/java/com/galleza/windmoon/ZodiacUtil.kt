/*
 * Turns a birthday into a star sign's name string and icon: BirthdayUtils.getZodiac gives the
 * sign's Chinese name, and a twelve-entry table turns that name into the two resources.
 */
package com.galleza.windmoon

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.galleza.soulmatch.R
import java.util.Calendar

/** A star sign as the home card shows it: its name and its icon. */
class ZodiacSign(@JvmField @StringRes val nameRes: Int, @JvmField @DrawableRes val iconRes: Int)

object ZodiacUtil {
    /**
     * Keys must match getZodiac's strings exactly; any other string finds no entry, so
     * getZodiacSign returns null instead of a default sign.
     */
    private val signs = mapOf(
        "白羊座" to ZodiacSign(R.string.home_star_baiyang, R.mipmap.ic_home_baiyang),
        "金牛座" to ZodiacSign(R.string.home_star_jinniu, R.mipmap.ic_home_jinniu),
        "双子座" to ZodiacSign(R.string.home_star_shuangzi, R.mipmap.ic_home_shuangzi),
        "巨蟹座" to ZodiacSign(R.string.home_star_juxie, R.mipmap.ic_home_juxie),
        "狮子座" to ZodiacSign(R.string.home_star_shizi, R.mipmap.ic_home_shizi),
        "处女座" to ZodiacSign(R.string.home_star_chunv, R.mipmap.ic_home_chunv),
        "天秤座" to ZodiacSign(R.string.home_star_tiancheng, R.mipmap.ic_home_tiancheng),
        "天蝎座" to ZodiacSign(R.string.home_star_tianxie, R.mipmap.ic_home_tianxie),
        "射手座" to ZodiacSign(R.string.home_star_sheshou, R.mipmap.ic_home_sheshou),
        "摩羯座" to ZodiacSign(R.string.home_star_moxie, R.mipmap.ic_home_moxie),
        "水瓶座" to ZodiacSign(R.string.home_star_shuiping, R.mipmap.ic_home_shuiping),
        "双鱼座" to ZodiacSign(R.string.home_star_shuangyu, R.mipmap.ic_home_shuangyu),
    )

    /** The sign of [birthday] ([BirthdayUtils.getZodiac]'s table), or null when it has none. */
    @JvmStatic
    fun getZodiacSign(birthday: Calendar): ZodiacSign? = signs[BirthdayUtils.getZodiac(birthday)]
}
