/*
 * Top-level helpers and extensions used across the app's screens: they read the signed-in user and
 * device values from App.app and stored preferences, fill request objects, and turn trend
 * responses into MPAndroidChart bar and line data. The chart builders share one layout rule: index
 * i of a response list becomes x position i, and line entries add 0.2 to it. lineBarColor assigns
 * colors by argument position, so the callers' argument order decides which series gets which
 * color. initCommentVIew binds one comment row of a BaseViewHolder-based list. The sign and date
 * helpers format deltas and pick report ranges relative to the current time.
 */
package cc.syrenex.qbg.bossqbg.extensions

import android.graphics.Matrix
import android.graphics.Typeface
import android.support.v4.view.ViewPager
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq
import cc.syrenex.qbg.bossqbg.ni.bean.QuestAnaRespon
import cc.syrenex.qbg.bossqbg.ui.screen.fragment.GoodRate
import cc.syrenex.qbg.bossqbg.ui.screen.fragment.MessageItem
import cc.syrenex.qbg.bossqbg.ui.screen.oto.CommentBean
import cc.syrenex.qbg.bossqbg.ui.screen.oto.CommentTrend
import cc.syrenex.qbg.bossqbg.ui.screen.views.QuestionTrendRespon
import cc.syrenex.qbg.bossqbg.ui.view.FixedSpeedScroller
import cc.syrenex.qbg.bossqbg.ui.view.MyBarChart
import cc.syrenex.qbg.bossqbg.util.GlideUtil
import cc.syrenex.qbg.bossqbg.util.formart
import cc.syrenex.qbg.bossqbg.util.formartThree
import cc.syrenex.qbg.bossqbg.util.init
import cc.syrenex.qbg.bossqbg.util.lastColor
import cc.syrenex.qbg.bossqbg.util.toParamsFormart
import cc.syrenex.qbg.bossqbg.util.webSiteBackGround
import cc.syrenex.qbg.bossqbg.util.webSiteBackTextColor
import cc.syrenex.qbg.bossqbg.util.withMyArrow
import com.chad.library.adapter.base.BaseViewHolder
import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.iarcuschin.simpleratingbar.SimpleRatingBar
import org.joda.time.DateTime

const val BACK_TO_TOP_NUM = 7

/**
 * Returns true only for a non-null list with at least one item.
 */
fun check(arr: ArrayList<MessageItem>?): Boolean {
    if (arr == null || arr.size <= 0) {
        return false
    }
    return true
}

fun string(id: Int): String {
    return App.app.resources.getString(id)
}

/**
 * Fills this request in place and returns it for chaining: idfv comes from the stored device id
 * (empty string if never saved), uid and shop come from the current user info (null when no user
 * is loaded), and token is the given value.
 */
fun cc.syrenex.qbg.bossqbg.ni.bean.BaseReq.init(tk: String): cc.syrenex.qbg.bossqbg.ni.bean.BaseReq {
    var deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
    this.idfv = deviceId
    this.uid = App.app.userInfo?.uid
    this.shop = App.app.userInfo?.shopNameEn
    this.token = tk
    return this
}

fun deviceId(): String {
    var deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
    return deviceId
}

/**
 * Like shop, shopZh and shopIcon below, falls back to an empty string when the user info or the
 * field is null, so callers never receive null.
 */
fun uid(): String {
    App.app.userInfo?.apply {
        if(uid!=null){
            return uid!!
        }
    }
    return ""
}

fun shop(): String {
    App.app.userInfo?.apply {
        if(shopNameEn!=null){
            return shopNameEn!!
        }

    }
    return ""
}

fun shopZh(): String {
    App.app.userInfo?.apply {
        if(shopNameZh!=null){
            return shopNameZh!!
        }
    }
    return ""
}
fun shopIcon(): String {
    App.app.userInfo?.apply {
        if(headimgurl!=null){
            return headimgurl!!
        }
    }
    return ""
}

/**
 * A zero trend shows only the rate with "%", for example 80 gives "80%". A positive trend appends
 * an up arrow and passes the text to lastColor with mainGreen, and a negative trend appends a down
 * arrow with mainOrange.
 */
fun GoodRate.toShow(): SpannableString {
    if (rateTrend == 0) {
        return SpannableString(rate.toString() + "%")
    } else {
        if (rateTrend > 0) {
            return (rate.toString() + "%↑").lastColor(App.app.resources.getColor(R.color.mainGreen))
        } else {
            return (rate.toString() + "%↓").lastColor(App.app.resources.getColor(R.color.mainOrange))
        }
    }
}

/**
 * Uses reflection to swap the ViewPager's private mScroller for the given scroller, so the
 * scroller's own timing drives page animations. If the field name does not exist in the ViewPager
 * in use, getDeclaredField throws NoSuchFieldException.
 */
fun viewPagerScroller(scroller: FixedSpeedScroller, viewPager: ViewPager) {
    val mScrollerField = ViewPager::class.java.getDeclaredField("mScroller")
    mScrollerField.isAccessible = true
    mScrollerField.set(viewPager, scroller)
}

/**
 * Sizes the chart's zoom so that about 25 bars fit on screen, with 25 as the threshold. For
 * example, size 50 gives xScale 2, which stretches the x axis to twice the view width.
 */
fun MyBarChart.s(size: Int) {

    val xScale = size / 25f
    // With 25 or fewer bars, the identity matrix resets any earlier zoom and canResEvent is turned
    // off. Both branches animate over 1000 ms.
    if (size <= 25) {
        canResEvent = false
        val m = Matrix()
        m.postScale(1f, 1f)// 重置
        viewPortHandler.refresh(m, this, false)
        animateX(1000)
    } else {
        canResEvent = true
        val m = Matrix()
        m.postScale(xScale, 1f)
        viewPortHandler.refresh(m, this, false)
        animateX(1000)
    }
}

fun getColor(color: Int): Int {
    return App.app.resources.getColor(color)
}

/**
 * Builds one stacked bar per index: numbers[0] only sets the count, while numbers[1] and
 * numbers[2] give the two stacked parts. Those two rows must be at least as long as row 0, or
 * indexing throws.
 */
fun initTreatData(c: CommentTrend): BarData {
    val values1 = ArrayList<BarEntry>()
    for (i in 0 until c.numbers[0].size) {
        val good = c.numbers[1][i]
        val bad = c.numbers[2][i]
        val f = floatArrayOf(good, bad)
        values1.add(BarEntry(i.toFloat(), f))
    }
    val set1: BarDataSet?
    set1 = BarDataSet(values1, "")
    set1.init()
    set1.setColors(getColor(R.color.mainGreen), getColor(R.color.noHuifu))
    val dataSets = ArrayList<IBarDataSet>()
    dataSets.add(set1)
    val data = BarData(dataSets)
    data.setValueTextSize(10f)

    // Bar width grows linearly between 8 and 24 points. For example, 16 points give (16-7)/18 =
    // 0.5, halfway between MIN_BarChart_W and Max_BarChart_W. At 25 the formula would reach
    // exactly the maximum, so the ranges join without a jump.
    if (values1.size >= 25) {//当数据点个数超过25个时候。需要整个barWdth等分。
        data.barWidth = Constant.Max_BarChart_W
    } else if (values1.size > 7) {

        data.barWidth = (values1.size - 7) / 18f * (Constant.Max_BarChart_W - Constant.MIN_BarChart_W) + Constant.MIN_BarChart_W
    } else {
        data.barWidth = 0.1f
    }
    return data
}

/**
 * Rows 0, 1 and 2 of numbers become three series that lineBarColor colors orange, green and
 * noHuifu. Rows 1 and 2 must be at least as long as row 0.
 */
fun initLineChartTreatData(c: CommentTrend): LineData {
    val yVals1 = ArrayList<Entry>()//总个数
    val yVals2 = ArrayList<Entry>()//好评个数
    val yVals3 = ArrayList<Entry>()//中差评个数
    for (i in 0 until c.numbers[0].size) {
        yVals1.add(Entry(i + 0.2f, c.numbers[0][i].toFloat()));
        yVals2.add(Entry(i + 0.2f, c.numbers[1][i].toFloat()));
        yVals3.add(Entry(i + 0.2f, c.numbers[2][i].toFloat()));
    }
    return lineBarColor(yVals1, yVals2, yVals3)
}

/**
 * Builds a single orange series, one entry per value in numbers.
 */
fun initLineChartTreatData(c: QuestAnaRespon): LineData {
    val yVals1 = ArrayList<Entry>()//总个数

    for (i in 0 until c.numbers.size) {
        yVals1.add(Entry(i + 0.2f, c.numbers[i].toFloat()));//X轴上有个0.2f的偏移，linechart就会偏移到中心位置
    }
    val set1: LineDataSet
    set1 = LineDataSet(yVals1, "")
    set1.setColors(getColor(R.color.mainOrange))
    set1.init()
    val dataSets = ArrayList<ILineDataSet>()
    dataSets.add(set1)
    return LineData(dataSets)
}

/**
 * The first list is drawn in mainOrange, the second in mainGreen and the third in noHuifu. The
 * sets are added in that same order.
 */
fun lineBarColor(yVals1: ArrayList<Entry>, yVals2: ArrayList<Entry>, yVals3: ArrayList<Entry>): LineData {
    val set1: LineDataSet
    set1 = LineDataSet(yVals1, "")
    set1.setColors(getColor(R.color.mainOrange))
    set1.init()


    val set2: LineDataSet
    set2 = LineDataSet(yVals2, "")
    set2.setColors(getColor(R.color.mainGreen))
    set2.init()

    val set3: LineDataSet
    set3 = LineDataSet(yVals3, "")
    set3.setColors(getColor(R.color.noHuifu))
    set3.init()
    val dataSets = ArrayList<ILineDataSet>()
    dataSets.add(set1)
    dataSets.add(set2)
    dataSets.add(set3)
    return LineData(dataSets)
}

/**
 * Each of the three lists is read with its own size, so they may differ in length. Their position
 * in the call decides the color, as set in lineBarColor.
 */
fun initLineChartTreatData(c: QuestionTrendRespon): LineData {
    val yVals1 = ArrayList<Entry>()
    val yVals2 = ArrayList<Entry>()
    val yVals3 = ArrayList<Entry>()
    for (i in 0 until c.cpLs.size) {
        yVals1.add(Entry(i + 0.2f, c.cpLs[i].toFloat()));//X轴上有个0.2f的偏移，linechart就会偏移到中心位置
    }
    for (i in 0 until c.fwLs.size) {
        yVals2.add(Entry(i + 0.2f, c.fwLs[i].toFloat()));//X轴上有个0.2f的偏移，linechart就会偏移到中心位置
    }
    for (i in 0 until c.hjLs.size) {
        yVals3.add(Entry(i + 0.2f, c.hjLs[i].toFloat()));//X轴上有个0.2f的偏移，linechart就会偏移到中心位置
    }
    return lineBarColor(yVals1, yVals2, yVals3)
}

/**
 * getLocationInWindow overwrites the placeholder values with the view's window coordinates. The
 * popup then opens at the view's left edge, directly below its bottom, with gravity 0 so the
 * offsets are taken as given.
 */
fun PopupWindow.show(view: View) {
    val a: IntArray
    a = intArrayOf(1, 1)
    view.getLocationInWindow(a)
    showAtLocation(view, 0, a[0], a[1] + view.height)
}

/**
 * Reads the screen width stored in preferences, or 720 if none was saved. hight does the same with
 * a default of 1080.
 */
fun width():Int{
    var width: Int by DelegatesExt.preference(Constant.PHONE_WIDE, 720)
    return width
}

fun hight():Int{
    var hight: Int by DelegatesExt.preference(Constant.PHONE_HEIGHT, 1080)
    return hight
}

/**
 * Binds one comment row. A nonzero color overrides keyword coloring, picLp sizes each attached
 * picture, and picClick, if set, receives the tapped ImageView and its URL.
 */
fun initCommentVIew(item: CommentBean, helper: BaseViewHolder, color: Int = 0,usebigLowColor:Boolean = false,picLp: LinearLayout.LayoutParams,picClick:((ImageView,String)->Unit)?) {
    GlideUtil.loadCircle(App.app,item.userPic,helper.getView<View>(R.id.ivHeader) as ImageView)
    helper.setText(R.id.tvName, item.userName)
    helper.setText(R.id.tvTime, item.time)
    // stars is on a ten-times scale, so 45 becomes a 4.5 rating.
    val star = item.stars.toFloat() / 10
    // Uses the first non-empty text among comment, commentShort and commentEntry. If all three are
    // empty, the placeholder text is shown instead.
    var t = item.comment
    if (t.isNullOrEmpty()) {
        t = item.commentShort
    }
    if (t.isNullOrEmpty()) {
        t = item.commentEntry
    }
    val comment = t ?: ""
    if (comment.isEmpty()) {
        helper.setText(R.id.tvContent, "暂无评论内容")
    } else {
        var span = SpannableString(comment)
        if (item.keywords != null && item.keywords.isNotEmpty()) {
            for (key in item.keywords!!) {
                // Only the first occurrence of each keyword is highlighted, because indexOf finds
                // only the earliest match.
                if (key != null && key.isNotEmpty() && comment.contains(key)) {
                    val start = comment.indexOf(key)
                    if (start != -1) {
                        // Color priority: an explicit color wins. Otherwise usebigLowColor picks
                        // green above 3 stars (so 3.0 gets noHuifu), and otherwise the source
                        // site's text color is used. Bold is applied in every case.
                        if (color == 0) {
                            if(usebigLowColor){
                                span.setSpan(ForegroundColorSpan(getColor(if(star>3) R.color.mainGreen else R.color.noHuifu)), start, start + key.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                            }else{
                                span.setSpan(ForegroundColorSpan(getColor(webSiteBackTextColor(item.sourceEn))), start, start + key.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                            }

                        } else {
                            span.setSpan(ForegroundColorSpan(getColor(color)), start, start + key.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        }
                        span.setSpan(StyleSpan(Typeface.BOLD), start, start + key.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    }

                }
            }
        }
        helper.setText(R.id.tvContent, span)
    }
    helper.setBackgroundRes(R.id.tvFrom, webSiteBackGround(item.sourceEn))
    helper.setTextColor(R.id.tvFrom, getColor(webSiteBackTextColor(item.sourceEn)))
    helper.setText(R.id.tvFrom, item.sourceZh)
    helper.setText(R.id.tvSeeNum,item.browseNum.toString())
    helper.getView<SimpleRatingBar>(R.id.ratingBar).rating = star
    helper.setText(R.id.tvPlace, item.shop)
    val time = formart(item.time)
    val monthGap = Math.abs(time.monthOfYear - DateTime.now().monthOfYear)

    if (DateTime.now().year != time.year) {
        Math.abs(time.monthOfYear - (DateTime.now().monthOfYear + 12))
    }
    when{
        // The reply label is hidden for the koubei and yazuo sources, although its text is still
        // set below. For other sources it is colored as timed out once seven days have passed
        // since the comment time, and otherwise by whether replyType is 1.
        item.sourceEn == "koubei"||item.sourceEn == "yazuo"->{
            helper.setVisible(R.id.tvHuifu, false)
        }
        else->{
            val timeOut = time.plusDays(7)
            if (timeOut.isBeforeNow) {
                helper.setVisible(R.id.tvHuifu, true)
                helper.setTextColor(R.id.tvHuifu, getColor(R.color.timeoutHuifu))
            } else {
                helper.setVisible(R.id.tvHuifu, true)
                when (item.replyType) {
                    1->{
                        helper.setTextColor(R.id.tvHuifu, getColor(R.color.hasHuifu))
                    }
                    else->{
                        helper.setTextColor(R.id.tvHuifu, getColor(R.color.noHuifu))
                    }
                }
            }
        }
    }
    val huiFuStr = when(item.replyType){
        1->{
            "商家已回复"
        }
        else->{
            "商家未回复"
        }
    }
    helper.setText(R.id.tvHuifu,huiFuStr.withMyArrow())
    // setGone shows the picture strip only when there are pictures.
    val hasPics = item.commentPic.isNotEmpty()
    helper.setGone(R.id.hsvPics,hasPics)
    if(hasPics){
        val picContainer = helper.getView<LinearLayout>(R.id.llPicContent)
        // Held views are reused across rows, so earlier images are removed first. Without this,
        // pictures would pile up.
        picContainer.removeAllViews()
        item.commentPic.forEach {
            val img = ImageView(App.app)
            // Keeps each image's own URL for its click listener, so a tap reports the picture that
            // was tapped.
            val url = it
            GlideUtil.load(App.app,it,img)
            picContainer.addView(img,picLp)
            img.setOnClickListener {
                picClick?.invoke(img,url)
            }
        }
    }

    // Registers these child views with the adapter's child-click callback, so the screen handles
    // taps on the reply label and the avatar.
    helper.addOnClickListener(R.id.tvHuifu)
    helper.addOnClickListener(R.id.ivHeader)
}
/*正负*/
fun Int?.zhengfu():String{
    // null gives "0", and negatives keep their own minus sign. Zero and positives get a "+", so 0
    // becomes "+0" and 5 becomes "+5".
    return when{
        this == null->{
            "0"
        }
        this<0->{
            this.toString()
        }else->{
        "+"+this.toString()
        }
    }
}

/**
 * Null or empty gives an empty string. Text without a leading "-" gets a "+", so "3.5" becomes
 * "+3.5", while "-2" stays unchanged.
 */
fun String?.cheZhengfu():String{
    return when{
        this== null ||isEmpty()->{
            ""
        }
        !startsWith("-")->{
            "+"+this
        }else->{
            this
        }
    }
}

/**
 * Same sign rule for a non-null Int: 0 becomes "+0" and -4 stays "-4". temp holds either an Int or
 * a String, so it is converted at the end.
 */
fun Int.cheZhengfu():String{
    var temp =  when{
        this<0->{this}
        else ->{"+"+this}
    }
    return temp.toString()
}

/**
 * The receiver is returned only when day is null or empty. Otherwise the start is computed from
 * the current time: "1" gives six days ago, "7" gives the Monday of last week, and any other value
 * gives the first day of last month.
 */
fun DateTime.startDay(day: String?): DateTime {
    if (day.isNullOrEmpty()) {
        return this
    } else {
        when (day) {
            "1" -> return DateTime.now().minusDays(6)
            "7" -> return DateTime.now().minusWeeks(1).dayOfWeek().withMinimumValue()
            else -> {
                return formartThree(DateTime.now().minusMonths(1).toString("yyyy-MM") + "-" + "01")
            }
        }
    }

}



/**
 * Pairs with startDay: "1" ends now, making a seven-day window that includes today, and "7" ends
 * on the Sunday of last week. Any other value gives the last day of last month: in March, baseTime
 * falls in February, and maximumValue gives 28 or 29.
 */
fun DateTime.endDay(day: String?): DateTime {

    if (day.isNullOrEmpty()) {
        return this
    } else {
        when (day) {
            "1" -> return DateTime.now()
            "7" -> return DateTime.now().minusWeeks(1).dayOfWeek().withMaximumValue()
            else -> {
                val baseTime = DateTime.now().minusMonths(1)
                return formartThree(baseTime.toString("yyyy-MM") + "-" + baseTime.dayOfMonth().maximumValue)
            }
        }
    }
}


/**
 * Builds the same first-of-last-month date as the default branch of startDay, then formats it with
 * toParamsFormart for request parameters.
 */
fun lastMouthStartStr(): String {

    val tempTime = DateTime.now().plusMonths(1)
    return formartThree(DateTime.now().minusMonths(1).toString("yyyy-MM") + "-" + "01").toParamsFormart()
}



const val radarChartColor = "#11b7f5"
