/*
 * String helpers for toasts, pairing character positions, age from a birth date, phone masking and
 * coin amount formatting. Toasts use the context from AppCache or one passed in, and asToast goes
 * through checkNull so empty text shows nothing. searchAllIndex relies on the private
 * averageAssignFixLength to group matched positions in pairs.
 */
package com.galmeto.base.ext

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast

import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.galmeto.base.R

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

fun String.asCenterToast() {
    // The center_toast layout replaces the default toast view, and its tvTip receives the text.
    val view = LayoutInflater.from(AppCache.getContext()).inflate(R.layout.center_toast, null)
    val tvTip = view.findViewById(R.id.tvTip) as TextView
    tvTip.text = this
    val toast = Toast(AppCache.getContext())
    toast.setView(view)
    toast.duration = Toast.LENGTH_SHORT
    // 设置 Toast 的位置
    toast.setGravity(Gravity.CENTER, 0, 0)
    toast.show()
}

/**
 * 将List按指定数量分组，最后一组为剩余元素
 */
private fun <T> averageAssignFixLength(source: List<T>?, splitItemNum: Int): List<List<T>> {
    // Splits source into consecutive groups of splitItemNum, the last holding the rest; e.g. 5
    // items in groups of 2 give targetSize 3 and ranges [0,2), [2,4), [4,5). Null or empty source,
    // or a non-positive size, yields an empty list.
    val result = ArrayList<List<T>>() //结果集
    if (source == null || source.isEmpty()||splitItemNum<=0) {
        return result
    }
    if (source.size <= splitItemNum) {
        //源List元素数量小于等于目标均分数量
        result.add(source)
    } else {
        val targetSize: Int //目标size
        if (source.size % splitItemNum == 0) {
            //恰好能被整除
            targetSize = source.size / splitItemNum
        } else {
            //有余数，则目标应分配的数量+1
            targetSize = source.size / splitItemNum + 1
        }

        for (i in 0 until targetSize) {
            val value: List<T>
            if (i < targetSize - 1) {
                value = source.subList(i * splitItemNum, (i + 1) * splitItemNum)
            } else {
                //最后一组取剩余的全部元素
                value = source.subList(i * splitItemNum, source.size)
            }
            result.add(value)
        }
    }
    return result
}


/**
 * Each character is compared as a one-character string, so only a single-character key can match;
 * e.g. "a*b*c*" with "*" gives indices 1, 3, 5 and result [[1,3],[5]].
 */
fun String.searchAllIndex(key: String): List<List<Int>> {
    var indexs = ArrayList<Int>()
    val resultIndexArray= ArrayList<List<Int>>()
    val array = this.toCharArray()
    array.forEachIndexed { index, char ->
        if (char.toString()==key){
            indexs.add(index)
        }
    }
    return averageAssignFixLength(indexs,2)
}

@SuppressLint("SimpleDateFormat")
fun String.birthDayAgeFormat():Int {
    val sdf =SimpleDateFormat("yyyy-MM-dd",Locale.CHINA)
    // Throws ParseException when no yyyy-MM-dd date can be read from the start of the text.
    val birthday = sdf.parse(this)
//将生日转为日期类
    val birthDate = birthday as Date
//获取当前系统时间
    val today = Calendar.getInstance()
    val todayYear: Int = today.get(Calendar.YEAR)
    val todayMonth: Int = today.get(Calendar.MONTH)
    val todayDay: Int = today.get(Calendar.DAY_OF_MONTH)

//获取生日中的各个数值
    val birthDate1: Calendar  = Calendar.getInstance()
    birthDate1.setTime(birthDate)
    val birthYear: Int = birthDate1.get(Calendar.YEAR)
    val birthMonth: Int =   birthDate1.get(Calendar.MONTH)
    val birthDay: Int = birthDate1.get(Calendar.DAY_OF_MONTH)

    // The year difference drops by one when today's month and day come before the birth month and
    // day; e.g. birth month 6 day 15 checked on month 6 day 14 loses a year, day 15 keeps it.
    var age = todayYear - birthYear
//如果当前月份小于等于出生月份
    if (todayMonth <=birthMonth)
//如果当前月份小于出生月份，或者月份相等并且当前日期小于出生日期
        if (todayMonth !=birthMonth || todayDay< birthDay) {
            age--
        }
    return age
}

/**
 * 隐藏手机号中间四位
 */

fun String.phoneFormat(): String {
    // Replaces indices 3 to 6 with four asterisks, so 11 digits become 3 digits, ****, 4 digits;
    // text shorter than 7 characters throws.
    val s1 = this.substring(0, 3)
    val s2 = this.substring(7, this.length)
    return s1 + "****" + s2
}

fun String.checkNull(call: () -> Unit) {
    if (!TextUtils.isEmpty(this)) {
        call()
    }
}

//金币数格式化：十万以上以万为单位，一亿以上以亿为单位
fun String.coinNumformat(): String {
    var coinNumberStr: String = this
    var unit = 1f
    if (coinNumberStr.contains("万")) {
        // Only the text before the unit is kept and it is scaled by the unit, so "12万" is read as 120000.
        unit = 10000f
        coinNumberStr = coinNumberStr.split("万".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0]
    }
    if (coinNumberStr.contains("亿")) {
        unit = 100000000f
        coinNumberStr = coinNumberStr.split("亿".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0]
    }
    val coinNumber = coinNumberStr.toFloat() * unit
    // From 100000 to below 100000000 shows 万 with two decimals, e.g. "125000" gives "12.50万";
    // larger values use 亿 with three decimals, smaller ones two plain decimals.
    if (coinNumber >= 100000 && coinNumber < 100000000) {
        return "${String.format("%.2f", (coinNumber / 10000).toDouble())}万"
    }
    if (coinNumber >= 100000000f) {
        return "${String.format("%.3f", (coinNumber / 100000000f).toDouble())}亿"
    }
    return String.format("%.2f", coinNumber)
}

fun String.asToast(context: Context?) = checkNull {
    // Exceptions from ToastUtil are printed and not rethrown.
    try {
        ToastUtil.show(context, this)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun String.asToast() = asToast(AppCache.getContext())
