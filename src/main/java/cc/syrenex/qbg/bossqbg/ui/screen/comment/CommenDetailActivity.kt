/*
 * Shows one review, passed in the intent as a CommentBean, as a detail card with author, rating,
 * source badge, highlighted keywords, photos and a merchant-reply status label, plus a second copy
 * of the card for the merchant's own reply. iniView fills both cards from the bean and stores
 * commentId and commentPId, which the report dialog and shangbao later read. Tapping a photo zooms
 * it from its thumbnail to the full content area; tapping the large image or pressing back runs
 * the reverse. zoomImageFromThumb saves startBounds for disMissBigImage, and both share
 * mCurrentAnimator so that neither starts while the other is running. A successful report is
 * stored in a preference keyed by the comment id, so the reported label is restored on later
 * visits.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.comment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.AlertDialog
import android.graphics.Point
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.mvp.EmptyPresenter
import cc.syrenex.qbg.bossqbg.ui.MActivity
import cc.syrenex.qbg.bossqbg.ui.screen.oto.CommentBean
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.IDReq
import cc.syrenex.qbg.bossqbg.util.GlideUtil
import cc.syrenex.qbg.bossqbg.util.color
import cc.syrenex.qbg.bossqbg.util.dp
import cc.syrenex.qbg.bossqbg.util.formart
import cc.syrenex.qbg.bossqbg.util.webSiteBackGround
import cc.syrenex.qbg.bossqbg.util.webSiteBackTextColor
import cc.syrenex.qbg.bossqbg.util.withMyArrow

import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt
import com.iarcuschin.simpleratingbar.SimpleRatingBar

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import org.joda.time.DateTime

class CommenDetailActivity : MActivity() {

    @Inject
    lateinit var mPresenter: EmptyPresenter
    @Inject
    lateinit var inf: LayoutInflater
    private lateinit var startBounds: Rect
    override val layoutResId: Int = R.layout.ac_comment_detail

    /**
     * Built lazily, so it is created on the first show, after iniView has set commentId. The
     * negative button carries the confirm label and calls shangbao. The positive button only
     * dismisses.
     */
    private val moreDialog by lazy {
        AlertDialog.Builder(mActivity).setTitle("分析错误上报").setMessage("上报分析不准确的评论，我们会尽快优化")
            .setNegativeButton("确认上报") { _, _ ->
                shangbao(commentId)
            }.setPositiveButton("取消") { dialog, _ ->
                dialog.dismiss()
            }.create()
    }
    /**
     * Holds the running zoom-in or zoom-out set. Each animation's end listener clears it, so a
     * non-null, running value means a transition is in progress and new taps are ignored.
     */
    private var mCurrentAnimator: Animator? = null

    /**
     * Both ids stay empty unless the intent carries a comment. An empty commentPId hides the
     * report label, and commentPId is also sent with every report.
     */
    var commentId = ""
    var commentPId = ""

    /**
     * Width is WPX less 50dp and height is 30dp. The popup is focusable, so it takes input while
     * shown. The zero ColorDrawable gives it a transparent background, so only the inflated layout
     * is visible.
     */
    private val huifuPop by lazy {
        val view = LayoutInflater.from(mActivity).inflate(R.layout.pop_huifu, null)
        PopupWindow(view, WPX - dp(this, 50), dp(this, 30), true).apply {
            val dw = ColorDrawable(0)
            setBackgroundDrawable(dw)
            update()
            isOutsideTouchable = true
        }
    }

    /**
     * Reads the bean from the "comment" extra and fills the viewMine card from it. The optional
     * "color" and "usebigLowColor" extras decide how keywords are coloured.
     */
    override fun iniView() {

        val picLp = LinearLayout.LayoutParams(dp(this, 60), ViewGroup.LayoutParams.MATCH_PARENT)
        picLp.rightMargin = dp(this, 10)

        val item = intent.getParcelableExtra<CommentBean>("comment")
        item?.let {
            commentId = it.id
            commentPId = it.pid
            // The preference delegate reads the flag that shangbao writes for the same key. Either
            // that stored 1 or the bean's own report flag switches the label to the reported text.
            var report by DelegatesExt.preference(Constant.COMMENT_REPORT + commentId, 0)
            if (it.report == 1 || report == 1) {
                findViewById<TextView>(R.id.tvFenxi).text = "已上报"
            }
        }

        // Runs after the label text is set, so a reported comment with no pid is hidden rather
        // than shown as reported.
        findViewById<TextView>(R.id.tvFenxi).visibility = if (commentPId.isNotEmpty()) View.VISIBLE else View.GONE
        // Zero means no colour override was passed, which sends keyword colouring to the branches
        // below.
        val colorRes = intent.getIntExtra("color", 0)
        val usebigLowColor = intent.getBooleanExtra("usebigLowColor", false)
        val userPic = item.userPic
        val viewMine = findViewById<View>(R.id.viewMine)
        GlideUtil.loadCircle(mActivity, userPic, viewMine.findViewById(R.id.ivHeader))
        viewMine.findViewById<TextView>(R.id.tvName).text = item.userName
        viewMine.findViewById<TextView>(R.id.tvSeeNum).text = item.browseNum.toString()
        viewMine.findViewById<TextView>(R.id.tvTime).text = item.time
        // Stars arrive in tenths, so a value of 45 becomes a rating of 4.5. That scaled value is
        // also compared against 3 for colours and label visibility.
        val star = item.stars.toFloat() / 10

        viewMine.findViewById<TextView>(R.id.tvContent).apply {
            maxLines = Int.MAX_VALUE
            // commentEntry is preferred. The plain comment is used only when commentEntry is
            // empty, and the placeholder text is shown when both are empty.
            var t = item.commentEntry
            if (t.isEmpty()) {
                t = item.comment
            }
            if (t.isNullOrEmpty()) {
                text = "暂无评论内容"
            } else {
                val span = SpannableString(t)
                val keywords = item.keywords
                if (!keywords.isNullOrEmpty()) {
                    keywords.forEach {
                        if (it.isNotEmpty()) {
                            // Only the first occurrence of each keyword is found, so later repeats
                            // of the same word keep the normal style.
                            val index = t.indexOf(it)
                            if (index != -1) {
                                // Colour priority is the explicit resource first, then the
                                // rating-based green or red when usebigLowColor is set, and
                                // otherwise the text colour of the review's source site. Every
                                // matched keyword is also made bold.
                                if (0 != colorRes) {
                                    span.setSpan(ForegroundColorSpan(color(this@CommenDetailActivity, colorRes)), index, index + it.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                                } else {
                                    if (usebigLowColor) {
                                        span.setSpan(ForegroundColorSpan(color(this@CommenDetailActivity, if (star > 3) R.color.mainGreen else R.color.noHuifu)), index, index + it.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                                    } else {
                                        span.setSpan(ForegroundColorSpan(color(this@CommenDetailActivity, webSiteBackTextColor(item.sourceEn))), index, index + it.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                                    }
                                }
                                span.setSpan(StyleSpan(Typeface.BOLD), index, index + it.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                            }
                        }
                    }

                }

                setText(span)
            }
        }
        viewMine.findViewById<TextView>(R.id.tvFrom).apply {
            // Without a Chinese source name the badge is removed entirely (GONE), so it takes no
            // space.
            if (item.sourceZh.isNotEmpty()) {
                setBackgroundResource(webSiteBackGround(item.sourceEn))
                setTextColor(resources.getColor(webSiteBackTextColor(item.sourceEn)))
                text = item.sourceZh
            } else {
                visibility = View.GONE
            }
        }
        viewMine.findViewById<TextView>(R.id.tvPlace).apply {
            text = item.shop
        }

        viewMine.findViewById<SimpleRatingBar>(R.id.ratingBar).apply {
            rating = (star)
        }

        // Visibility is decided in layers, and the later checks override the earlier ones. A
        // rating above 3 or the koubei source makes the label invisible whatever the reply state.
        // The label also stays invisible when there is no reply description. INVISIBLE keeps the
        // label's space in the layout, unlike GONE.
        viewMine.findViewById<TextView>(R.id.tvHuifu).apply {

            val replyDesc = (item?.replyDesc ?: "")
            if (replyDesc.isNotEmpty()) {
                val time = item.time.formart()
                val now = DateTime.now()
                // b is the month distance, adjusted by 12 when the years differ. For a March
                // comment viewed in May, b is 2 and the label is hidden.
                var b = Math.abs(time.monthOfYear - DateTime.now().monthOfYear)

                if (now.year != time.year) {
                    // When the years differ, now's month is shifted by 12 before the difference is
                    // taken. A December comment viewed in January gives |12 − 13| = 1, so the
                    // label stays visible.
                    b = Math.abs(time.monthOfYear - (DateTime.now().monthOfYear + 12))
                }
                if (b >= 2) {
                    visibility = View.GONE
                } else {
                    // A reply window older than 7 days always shows the timeout colour, whatever
                    // replyType says. Inside the window, replyType 1 is green and anything else is
                    // the unreplied colour.
                    if (time.plusDays(7).isBeforeNow) {
                        visibility = View.VISIBLE
                        setTextColor(resources.getColor(R.color.timeoutHuifu))
                    } else {
                        visibility = View.VISIBLE
                        if (1 == item.replyType) {
                            setTextColor(resources.getColor(R.color.hasHuifu))
                        } else {
                            setTextColor(resources.getColor(R.color.noHuifu))
                        }
                    }
                }

                // The label text depends only on replyType, not on the timeout. The click listener
                // is attached even when the layers above have hidden the label.
                val s = if (1 == item.replyType) "商家已回复" else "商家未回复"
                text = s.withMyArrow()
                setOnClickListener {

                    // Colours of the popup depend on whether the reply window of 7 days has passed
                    val huiFuTime = item.time.formart().plusDays(7).isBeforeNow

                    val arrow: Int
                    val bg: Int
                    // Uses the same priority as the label colours: the timeout first, then
                    // replied, then unreplied. The arrow and bubble therefore match the label's
                    // colour.
                    if (huiFuTime) {
                        arrow = R.mipmap.arrow_gray_top
                        bg = R.drawable.grey_btn
                    } else if (1 == item.replyType) {
                        arrow = R.mipmap.arrow_green_top
                        bg = R.drawable.login_btn
                    } else {
                        arrow = R.mipmap.arrow_red_top
                        bg = R.drawable.red_btn
                    }
                    val contentView = huifuPop.contentView
                    contentView.findViewById<TextView>(R.id.tvText).apply {
                        setBackgroundResource(bg)
                    }
                    contentView.findViewById<ImageView>(R.id.ivArrow).apply {
                        setImageResource(arrow)
                    }
                    contentView.findViewById<TextView>(R.id.tvText).apply {
                        text = item.replyDesc
                    }

                    // The initial values are overwritten by getLocationInWindow. The popup is
                    // placed at the label's left edge, 15dp below its top.
                    val a = intArrayOf(1, 1)
                    this@CommenDetailActivity.findViewById<View>(R.id.viewMine).findViewById<TextView>(R.id.tvHuifu).getLocationInWindow(a)

                    huifuPop.showAtLocation(mActivity.window.decorView, Gravity.NO_GRAVITY, a.get(0), a.get(1) + dp(this@CommenDetailActivity, 15));

                    huifuPop.update()

                }
            } else {
                visibility = View.INVISIBLE
            }
            if (star > 3) {
                visibility = View.INVISIBLE
            }
            if (item.sourceEn == "koubei") {
                visibility = View.INVISIBLE

            }
        }

        // Every picture shares picLp, which is 60dp wide with a 10dp right margin. removeAllViews
        // clears earlier thumbnails before new ones are added. Each thumbnail keeps its own url
        // for the zoom.
        val hasPics = item.commentPic.isNotEmpty()
        viewMine.findViewById<HorizontalScrollView>(R.id.hsvPics).visibility = if (hasPics) View.VISIBLE else View.GONE
        if (hasPics) {
            viewMine.findViewById<LinearLayout>(R.id.llPicContent).removeAllViews()
            item.commentPic.forEach {
                val image = ImageView(mActivity)
                val url = it
                GlideUtil.load(mActivity, it, image)
                viewMine.findViewById<LinearLayout>(R.id.llPicContent).addView(image, picLp)
                image.setOnClickListener { zoomImageFromThumb(image, url) }
            }

        }
        val viewOther = findViewById<View>(R.id.viewOther)
        // viewOther reuses the review card layout. Fields that make no sense for a merchant reply
        // are removed, and the name and avatar come from the signed-in user's shop info rather
        // than from the bean.
        if (item.replyContent?.content?.isNotEmpty() == true) {
            viewOther.visibility = View.VISIBLE
            viewOther.findViewById<SimpleRatingBar>(R.id.ratingBar).visibility = View.GONE
            viewOther.findViewById<TextView>(R.id.tvFrom).visibility = View.GONE
            viewOther.findViewById<TextView>(R.id.tvHuifu).visibility = View.INVISIBLE
            viewOther.findViewById<TextView>(R.id.tvPlace).visibility = View.GONE
            viewOther.findViewById<HorizontalScrollView>(R.id.hsvPics).visibility = View.GONE
            viewOther.findViewById<TextView>(R.id.tvSeeNum).visibility = View.GONE
            viewOther.findViewById<TextView>(R.id.tvTime).text = item.replyContent!!.time
            viewOther.findViewById<TextView>(R.id.tvContent).apply {
                text = item.replyContent!!.content
                maxLines = Int.MAX_VALUE
            }
            viewOther.findViewById<TextView>(R.id.tvName).apply {
                setTextColor(color(this@CommenDetailActivity, R.color.mainGreen))
                text = App.app.userInfo?.shopNameZh

            }

            val headimgurl = (App.app.userInfo?.headimgurl ?: "")

            GlideUtil.loadCircle(mActivity, headimgurl, viewOther.findViewById<ImageView>(R.id.ivHeader))

        } else {
            viewOther.visibility = View.GONE
        }

    }

    /**
     * Report taps open the dialog only while the label does not already show the reported text,
     * which stops a second report from this screen.
     */
    override fun listener() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        findViewById<ImageView>(R.id.ivBigImage).setOnClickListener { disMissBigImage() }
        findViewById<TextView>(R.id.tvFenxi).setOnClickListener {
            if ("已上报" != findViewById<TextView>(R.id.tvFenxi).text) {
                moreDialog.show()
            }
        }
    }


    /**
     * Loads the full image into ivBigImage, then scales and moves it out of the thumbnail's
     * rectangle while the backdrop fades in. startBounds is saved in a field because
     * disMissBigImage animates back to it.
     */
    internal fun zoomImageFromThumb(thumbView: View, url: String) {
        // Ignore the tap while an animation is still running.
        if (mCurrentAnimator?.isRunning == true) {
            return
        }

        val expandedImageView = findViewById<ImageView>(R.id.ivBigImage)
        GlideUtil.loadNoTransforms(mActivity, url, expandedImageView)

        // Calculate the starting and ending bounds for the zoomed-in image.
        startBounds = Rect()
        val finalBounds = Rect()
        val globalOffset = Point()


        // The start bounds are the global visible rectangle of the thumbnail,
        // and the final bounds are the global visible rectangle of the container
        // view. Also set the container view's offset as the origin for the
        // bounds, since that's the origin for the positioning animation
        // properties (X, Y).
        thumbView.getGlobalVisibleRect(startBounds)
        findViewById<FrameLayout>(android.R.id.content)
                .getGlobalVisibleRect(finalBounds, globalOffset)
        // Both rectangles are shifted by the content view's offset so they match the X and Y
        // coordinates the view animators use.
        startBounds.offset(-globalOffset.x, -globalOffset.y)
        finalBounds.offset(-globalOffset.x, -globalOffset.y)

        val startScale: Float = 0f

        // Shrink the start bounds toward their centre along one axis.
        if (finalBounds.width().toFloat() / finalBounds.height() > startBounds.width().toFloat() / startBounds.height()) {
            val startWidth: Float = startScale * finalBounds.width()
            val deltaWidth: Float = (startWidth - startBounds.width()) / 2
            startBounds.left -= deltaWidth.toInt()
            startBounds.right += deltaWidth.toInt()
        } else {
            val startHeight: Float = startScale * finalBounds.height()
            val deltaHeight: Float = (startHeight - startBounds.height()) / 2
            startBounds.top -= deltaHeight.toInt()
            startBounds.bottom += deltaHeight.toInt()
        }

        // The backdrop is made visible only when its fade starts, so it never shows at full
        // opacity before the fade.
        val a = ObjectAnimator.ofFloat(findViewById<View>(R.id.viewTBack), View.ALPHA, 0f, 1f)
        a.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator?) {
                findViewById<View>(R.id.viewTBack).visibility = View.VISIBLE
            }
        })
        a.setDuration(200).start();

        // Set the pivot point for SCALE_X and SCALE_Y transformations
        // to the top-left corner of the zoomed-in view (the default
        // is the center of the view).
        expandedImageView.visibility = View.VISIBLE
        // Scaling from the top-left corner lets the X and Y animations alone decide where the
        // image sits at each frame.
        expandedImageView.pivotX = 0f
        expandedImageView.pivotY = 0f


        // Construct and run the parallel animation of the four translation and
        // scale properties (X, Y, SCALE_X, and SCALE_Y).
        mCurrentAnimator = AnimatorSet().apply {
            play(ObjectAnimator.ofFloat(expandedImageView, View.X,
                    startBounds.left.toFloat(), finalBounds.left.toFloat()))
                    .with(ObjectAnimator.ofFloat(expandedImageView, View.Y,
                            startBounds.top.toFloat(), finalBounds.top.toFloat()))
                    .with(ObjectAnimator.ofFloat(expandedImageView, View.SCALE_X, startScale, 1f))
                    .with(ObjectAnimator.ofFloat(expandedImageView, View.SCALE_Y, startScale, 1f))
            duration = 200
            interpolator = DecelerateInterpolator()
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {

                    // Clearing the field on end is what lets the next tap through the isRunning
                    // guard.
                    mCurrentAnimator = null

                }
            })
            start()
        }

    }

    /**
     * Reverses the zoom toward the saved startBounds and scale 0, then hides the image at the end.
     * startBounds is only assigned in zoomImageFromThumb. The callers run this only while
     * ivBigImage is visible, which happens after a zoom.
     */
    private fun disMissBigImage() {
        if (mCurrentAnimator?.isRunning == true) {
            return
        }

        val set = AnimatorSet().apply {
            play(ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.ivBigImage), View.X, startBounds.left.toFloat()))
                    .with(ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.ivBigImage), View.Y, startBounds.top.toFloat()))
                    .with(ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.ivBigImage), View.SCALE_X, 0f))
                    .with(ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.ivBigImage), View.SCALE_Y, 0f))

            duration = 200
            interpolator = DecelerateInterpolator()
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    findViewById<ImageView>(R.id.ivBigImage).visibility = View.GONE
                    mCurrentAnimator = null
                }
            })
        }

        val a = ObjectAnimator.ofFloat(findViewById<View>(R.id.viewTBack), View.ALPHA, 1f, 0f)
        a.addListener(object : AnimatorListenerAdapter() {

            override fun onAnimationEnd(animation: Animator?) {
                findViewById<View>(R.id.viewTBack).visibility = View.GONE
            }
        })
        a.setDuration(200).start();
        set.start()
        // Stored after start so that a second tap during the shrink hits the isRunning guard and
        // is ignored.
        mCurrentAnimator = set
    }

    /**
     * Back first closes an open large image. The activity finishes only when no image is shown.
     */
    override fun onBackPressed() {
        if (findViewById<ImageView>(R.id.ivBigImage).visibility == View.VISIBLE) {
            disMissBigImage()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Waits for the token on the io scheduler, then sends the report with the comment id,
     * commentPId, the stored device id, and the user's uid and shop. The result is handled on the
     * main thread. The subscription is added to dis. Only a successful response changes state, and
     * the error and completion handlers do nothing.
     */
    fun shangbao(id: String) {
        dis.add(token.subscribeOn(Schedulers.io()).flatMap {
            var deviceId by DelegatesExt.preference(Constant.DEVICE_ID, "")
            apiService.UserReport(IDReq(id, commentPId).apply {
                idfv = deviceId
                uid = App.app.userInfo?.uid
                shop = App.app.userInfo?.shopNameEn
                token = it
            })
        }.observeOn(AndroidSchedulers.mainThread()).subscribe({
            if (isSuccess(it)) {
                // Writes the same preference key that iniView reads. A later opening of this
                // comment then starts with the reported label and blocks the dialog.
                var report by DelegatesExt.preference(Constant.COMMENT_REPORT + commentId, 0)
                report = 1
                findViewById<TextView>(R.id.tvFenxi).text = "已上报"
                // The toast shows the response's "message" field read as a string.
                Toast.makeText(this, it.get("message").asString, Toast.LENGTH_SHORT).show()
            }
        }, {}, {}))
    }

}
