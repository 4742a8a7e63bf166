package com.galmeto.base.utils

private val constellations = arrayOf("摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座",
    "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座")
/** The day of each month on which its second sign begins. */
private val secondSignDays = intArrayOf(20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22)

/** The constellation of a birthday's month (1-12) and day, e.g. "07", "23" gives 狮子座; "" if they are no date. */
fun getConstellationStr(month: String?, day: String?): String {
    val m = month?.trim()?.toIntOrNull() ?: return ""
    val d = day?.trim()?.toIntOrNull() ?: return ""
    if (m !in 1..12) return ""
    return constellations[if (d < secondSignDays[m - 1]) m - 1 else m]
}
