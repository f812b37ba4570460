/*
 * Parses date strings into Joda DateTime values and formats them back into display strings. It
 * also maps platform codes to drawable, mipmap, colour and label resources, and builds
 * SpannableStrings with shrunk or coloured endings and arrow suffixes. The parsers fall back to
 * DateTime.now() when parsing fails, and formart and toShow also check for null. The arrow helpers
 * work as a set: withUp and withDown append a space and an arrow, up and down detect it, turnUp
 * and turnDown swap it, and removeUp and removeDown strip it. The top-level functions at the end
 * expose the extensions to Java callers under their own JVM names.
 */
package cc.syrenex.qbg.bossqbg.util

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan

import cc.syrenex.qbg.bossqbg.R

import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

/**
 * Parses a dotted date such as 2020.03.05. Null or any parse exception returns DateTime.now(), so
 * a caller can't tell a bad string from today.
 */
fun String?.formart(): DateTime {
    return try {
        if (this == null) {
            DateTime.now()
        } else {
            DateTime.parse(this, DateTimeFormat.forPattern("yyyy.MM.dd"))
        }
    } catch (ex: Exception) {
        DateTime.now()
    }

}

/**
 * DateTime.parse without a pattern uses Joda's ISO parser, so 2020-03-05 shows as 03.05. Null or a
 * parse failure shows today's month and day instead.
 */
fun String?.toShow(): String {
    return try {
        if (this == null) {
            DateTime.now().toShowFormart()

        } else {
            DateTime.parse(this).toShowFormart()
        }
    } catch (ex: Exception) {
        DateTime.now().toShowFormart()
    }
}

/**
 * Expects a dashed date with a 24-hour time, e.g. 2020-03-05 14:30:00. Any failure returns the
 * current time.
 */
fun String?.formartTwo(): DateTime {
    return try {
        DateTime.parse(this, DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss"))
    } catch (ex: Exception) {
        DateTime.now()
    }
}

/**
 * Same as formartTwo but with dotted date parts, e.g. 2020.03.05 14:30:00.
 */
fun String?.formarTuisong(): DateTime {
    return try {
        DateTime.parse(this, DateTimeFormat.forPattern("yyyy.MM.dd HH:mm:ss"))
    } catch (ex: Exception) {
        DateTime.now()
    }
}

/**
 * Accepts a date only, e.g. 2020-03-05. A string that also carries a time fails to parse and falls
 * back to now.
 */
fun String?.formartThree(): DateTime {
    return try {
        DateTime.parse(this, DateTimeFormat.forPattern("yyyy-MM-dd"))
    } catch (ex: Exception) {
        DateTime.now()
    }
}

//Joda time
fun DateTime.toParamsFormart(): String {
    // Produces the same yyyy-MM-dd shape that formartThree parses back.
    return this.toString("yyyy-MM-dd")
}

fun DateTime.toChineseFormart(): String {
    return this.toString("MM月dd日")
}

fun DateTime.toShowFormart(): String {
    return this.toString("MM.dd")
}

fun DateTime.toLangShowFormart(): String {
    return this.toString("yyyy.MM.dd")
}

fun DateTime.bigThanOneYear(s: DateTime): Boolean {

    // The gap is taken as an absolute value, so argument order doesn't matter. Integer division
    // drops partial days: 365 days and 23 hours counts as 365 and returns false, while 366 whole
    // days returns true.
    val nSecs = Math.abs(this.millis - s.millis) / 1000
    val nDays = nSecs / (24 * 3600)
    if (nDays > 365) {
        return true
    }
    return false
}

/**
 * Any code not matched here falls through to the final branch's drawable.
 */
fun String.webSiteBackGround(): Int {
    if ("meituan" == this) {
        return R.drawable.meituan_outline
    } else if ("elm" == this) {
        return R.drawable.a_one
    } else if ("baidu" == this) {
        return R.drawable.a_two
    } else if ("meituanwaimai" == this) {
        return R.drawable.a_three
    } else if ("nuomi" == this) {
        return R.drawable.a_four
    } else if ("koubei" == this) {
        return R.drawable.a_five
    } else {
        return R.drawable.dazhongdianping_outline
    }
}

/**
 * Also covers yazuo and weilife, which webSiteBackGround lacks. Any other code gets the mipmap
 * from the final branch.
 */
fun String.webSiteImage(): Int {
    if ("meituan" == this) {
        return R.mipmap.meituan
    } else if ("elm" == this) {
        return R.mipmap.eleme
    } else if ("baidu" == this) {
        return R.mipmap.elm_xingxuan
    } else if ("meituanwaimai" == this) {
        return R.mipmap.meituanwaimai
    } else if ("nuomi" == this) {
        return R.mipmap.nuomi
    } else if ("koubei" == this) {
        return R.mipmap.koubei
    } else if ("yazuo" == this) {
        return R.mipmap.yazuo
    } else if ("weilife" == this) {
        return R.mipmap.weilife
    } else {
        return R.mipmap.dazhongdianping
    }
}

/**
 * The receiver is nullable; null matches no branch and returns R.color.ratingBar.
 */
fun String?.webSiteBackTextColor(): Int {
    if ("meituan" == this) {
        return R.color.mainGreen
    } else if ("elm" == this) {
        return R.color.ele_blue
    } else if ("baidu" == this) {
        return R.color.baidu_red
    } else if ("meituanwaimai" == this) {
        return R.color.meituanwaimai
    } else if ("nuomi" == this) {
        return R.color.nuomi
    } else if ("koubei" == this) {
        return R.color.koubei
    } else if ("yazuo" == this) {
        return R.color.blue_light
    } else if ("weilife" == this) {
        return R.color.weilife
    } else {
        return R.color.ratingBar
    }
}

/**
 * Null or unknown codes get R.drawable.orange_circle.
 */
fun String?.circle(): Int {
    if ("meituan" == this) {
        return R.drawable.green_circle
    } else if ("elm" == this) {
        return R.drawable.blue_circle
    } else if ("baidu" == this) {
        return R.drawable.baidu_red_circle
    } else if ("meituanwaimai" == this) {
        return R.drawable.yellow_circle
    } else if ("nuomi" == this) {
        return R.drawable.red_btn
    } else if ("koubei" == this) {
        return R.drawable.dark_orange_circle
    } else if ("yazuo" == this) {
        return R.drawable.blue_light_circle
    } else if ("weilife" == this) {
        return R.drawable.weilife_circle
    } else {
        return R.drawable.orange_circle
    }
}

/**
 * Only the exact string "1" selects the first variant; anything else, e.g. "0", takes the second.
 * weixinTextColor and weixinText use the same test, so background, colour and label stay in step.
 */
fun String.weixinTextBg(): Int {
    if ("1" == this) {
        return R.drawable.quanwenmiaoshu
    } else {
        return R.drawable.wenzhongtiji
    }
}

fun String.weixinTextColor(): Int {
    if ("1" == this) {
        return R.color.mainGreen
    } else {
        return R.color.mainOrange
    }
}

fun String.weixinText(): String {
    if ("1" == this) {
        return "全文描述"
    } else {
        return "文中提及"
    }
}

fun String.withMyArrow(): SpannableString {
    val ss = "  ▼"
    val spStrTemp = SpannableString(this + ss)
    val span01 = RelativeSizeSpan(0.70f)
    // The span covers the last three characters (the two spaces and the triangle), so only the
    // appended suffix shrinks to 70% and the receiver text keeps its size.
    spStrTemp.setSpan(span01, spStrTemp.length - ss.length, spStrTemp.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    return spStrTemp
}

/**
 * Same as withMyArrow but with an upward triangle.
 */
fun String.withMyArrowUp(): SpannableString {
    val ss = "  ▲"
    val spStrTemp = SpannableString(this + ss)
    val span01 = RelativeSizeSpan(0.70f)
    spStrTemp.setSpan(span01, spStrTemp.length - ss.length, spStrTemp.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    return spStrTemp
}

fun String.withDown(): SpannableString {

    // Appends a space and an arrow with no span. up and down test the last character, and
    // removeDown strips this exact space-plus-arrow pair.
    val ss = " ↓"
    val spStrTemp = SpannableString(this + ss)
    return spStrTemp
}

fun String.withUp(): SpannableString {
    val ss = " ↑"
    val spStrTemp = SpannableString(this + ss)
    return spStrTemp
}

/**
 * Checks only the final character, so "a↑" with no space counts as up even though removeUp would
 * leave it unchanged.
 */
fun String?.up(): Boolean {
    if (this != null && this.endsWith("↑")) {
        return true
    } else {
        return false
    }
}

fun String?.down(): Boolean {
    if (this != null && this.endsWith("↓")) {
        return true
    } else {
        return false
    }
}

fun String?.removeDown(): String {
    return if (this != null && this.endsWith(" ↓")) {
        // replace removes every space-arrow pair, not only the trailing one, e.g. "a ↓ b ↓"
        // becomes "a b".
        this.replace(" ↓", "")
    } else if (this == null) {
        ""
    } else {
        this
    }
}

fun String?.removeUpAndDown(): String {
    // removeUp runs first, then removeDown strips a trailing down arrow from its result, e.g. "x ↓
    // ↑" becomes "x ↓" and then "x".
    return this.removeUp().removeDown()
}

fun String?.removeUp(): String {
    return if (this != null && this.endsWith(" ↑")) {
        this.replace(" ↑", "")
    } else if (this == null) {
        ""
    } else {
        this
    }
}

fun String?.turnUp(): String {
    return if (this != null && this.endsWith("↓")) {
        // Once the string ends with a down arrow, every down arrow in it is swapped, not only the
        // last one.
        this.replace("↓", "↑")
    } else if (this == null) {
        ""
    } else {
        this
    }
}

fun String?.turnDown(): String {
    return if (this != null && this.endsWith("↑")) {
        this.replace("↑", "↓")
    } else if (this == null) {
        ""
    } else {
        this
    }
}

/**
 * Known platform codes map to Chinese display names. Codes such as yazuo and weilife are returned
 * unchanged.
 */
fun String.toChinese(): String {
    return when (this) {
        "meituan" -> "美团"
        "elm" -> "饿了么"
        "baidu" -> "百度外卖"
        "meituanwaimai" -> "美团外卖"
        "nuomi" -> "糯米"
        "koubei" -> "口碑"
        "dazhongdianping" -> "大众点评"
        else -> this
    }
}

/**
 * Overload of withMyArrow that takes the relative size instead of the fixed 0.70.
 */
fun String.withMyArrow(size: Float): SpannableString {
    val ss = "  ▼"
    val spStrTemp = SpannableString(this + ss)
    val span01 = RelativeSizeSpan(size)
    spStrTemp.setSpan(span01, spStrTemp.length - ss.length, spStrTemp.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    return spStrTemp
}

fun String?.lastSmal(): SpannableString {
    // Null or empty input returns an empty SpannableString; otherwise length - 1 would be -1 and
    // setSpan would throw.
    if (this == null || this.length < 1) {
        return SpannableString("")
    }
    val spStrTemp = SpannableString(this)
    val span01 = RelativeSizeSpan(0.60f)
    // Shrinks only the final character to 60% of the surrounding text size.
    spStrTemp.setSpan(span01, spStrTemp.length - 1, spStrTemp.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    return spStrTemp
}

fun String?.lastSmal(size: Float): SpannableString {
    if (this == null || this.length < 1) {
        return SpannableString("")
    }
    val spStrTemp = SpannableString(this)
    val span01 = RelativeSizeSpan(size)
    spStrTemp.setSpan(span01, spStrTemp.length - 1, spStrTemp.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    return spStrTemp
}

/**
 * Only meituan has its own icon here; every other code gets the dazhongdianping mipmap.
 */
fun String.fromRes(): Int {
    return if ("meituan" == this) {
        R.mipmap.meituan
    } else {
        R.mipmap.dazhongdianping
    }
}

fun String.toOneJinzhi(): String {
    // An empty string returns "0.0" without parsing.
    if (this.length == 0) {
        return "0.0"
    } else {
        try {
            var dd = this.toFloat()
            dd *= 10
            // Rounds to one decimal: 3.46 becomes 34.6, Math.round gives 35, and dividing by 10
            // yields "3.5". Non-numeric text hits the empty catch, and the original string is
            // returned.
            return (Math.round(dd).toFloat() / 10).toString()
        } catch (ec: Exception) {
        }
    }

    return this
}

fun String?.lastNumColor(color: Int, count: String): SpannableString {
    if (this == null || this.length < 1) {
        return SpannableString("")
    }
    val spStrTemp = SpannableString(this)
    val span01 = ForegroundColorSpan(color)
    // Colours only the last occurrence of count, e.g. "3 of 3" with count "3" colours index 5. If
    // count isn't found, no span is set.
    var startIndex = this.lastIndexOf(count)
    if (startIndex > -1)
        spStrTemp.setSpan(span01, startIndex, startIndex + count.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    return spStrTemp
}

fun String?.lastColor(color: Int): SpannableString {
    if (this == null || this.length < 1) {
        return SpannableString("")
    }
    val spStrTemp = SpannableString(this)
    val span01 = ForegroundColorSpan(color)
    // Colours only the final character. color is handed straight to ForegroundColorSpan, so it is
    // a colour value rather than a resource id.
    spStrTemp.setSpan(span01, this.length - 1, this.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    return spStrTemp
}

@JvmName("formartOf")
fun formart(s: String?): DateTime = s.formart()

@JvmName("formartTwoOf")
fun formartTwo(s: String?): DateTime = s.formartTwo()

@JvmName("formartThreeOf")
fun formartThree(s: String?): DateTime = s.formartThree()

/**
 * Passes start as the receiver and end as the argument. Swapping them gives the same result, since
 * the gap is absolute.
 */
@JvmName("bigThanOneYearOf")
fun bigThanOneYear(start: DateTime, end: DateTime): Boolean = start.bigThanOneYear(end)

@JvmName("webSiteBackGroundOf")
fun webSiteBackGround(s: String): Int = s.webSiteBackGround()

@JvmName("webSiteBackTextColorOf")
fun webSiteBackTextColor(s: String?): Int = s.webSiteBackTextColor()

@JvmName("withDownOf")
fun withDown(s: String): SpannableString = s.withDown()

@JvmName("upOf")
fun up(s: String?): Boolean = s.up()

@JvmName("downOf")
fun down(s: String?): Boolean = s.down()

@JvmName("removeDownOf")
fun removeDown(s: String?): String = s.removeDown()

@JvmName("removeUpOf")
fun removeUp(s: String?): String = s.removeUp()

@JvmName("turnUpOf")
fun turnUp(s: String?): String = s.turnUp()

@JvmName("toParamsFormartOf")
fun toParamsFormart(d: DateTime): String = d.toParamsFormart()

@JvmName("toShowFormartOf")
fun toShowFormart(d: DateTime): String = d.toShowFormart()
