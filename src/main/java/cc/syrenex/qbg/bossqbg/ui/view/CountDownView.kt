/*
 * Plays a 3, 2, 1 countdown on ivCountDown and then hides itself. The grow-in set picks the image
 * for the current count when it starts, and the shrink-out set chains into it when it ends. A
 * one-second interval on the main thread lowers the count and triggers the next shrink. Both
 * animation listeners and the interval read and write the same local count.
 */
package cc.syrenex.qbg.bossqbg.ui.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import cc.syrenex.qbg.bossqbg.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.view_count_down.view.*
import org.jetbrains.anko.imageResource

class CountDownView @JvmOverloads constructor(ctx: Context, attrs: AttributeSet) : FrameLayout(ctx, attrs) {
    /**
     * clear disposes the held subscription but leaves the container usable, so startCountDown can
     * run again.
     */
    var cos = CompositeDisposable()

    init {
        LayoutInflater.from(ctx).inflate(R.layout.view_count_down, this)
    }

    fun startCountDown() {
        visibility = View.VISIBLE
        var count = 3
        val setI = AnimatorSet()
        val xout = ObjectAnimator.ofFloat(ivCountDown, View.SCALE_X, 1f, 0f)
        val yout = ObjectAnimator.ofFloat(ivCountDown, View.SCALE_Y, 1f, 0f)
        xout.duration = 200
        yout.duration = 200
        val setO = AnimatorSet()
        setO.playTogether(yout, xout)
        setO.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                setI.start()
            }
        })
        val xin = ObjectAnimator.ofFloat(ivCountDown, View.SCALE_X, 0f, 1f)
        val yin = ObjectAnimator.ofFloat(ivCountDown, View.SCALE_Y, 0f, 1f)
        xin.duration = 350
        yin.duration = 350
        xin.interpolator = OvershootInterpolator()
        yin.interpolator = OvershootInterpolator()
        setI.playTogether(yin, xin)
        setI.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator?) {
                when (count) {
                    3 -> ivCountDown.imageResource = R.mipmap.image_shoot_countdown_3
                    2 -> ivCountDown.imageResource = R.mipmap.image_shoot_countdown_2
                    1 -> ivCountDown.imageResource = R.mipmap.image_shoot_countdown_1
                }
            }
        })
        setI.start()
        cos.add(Observable.interval(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Trace: image 3 is shown at once, and the ticks at one and two seconds show 2 and
                // 1. The tick at three seconds reaches 0, hides the view and clears the interval
                // without playing another animation.
                count--
                if (count == 0) {
                    visibility = View.GONE
                    cos.clear()
                } else {
                    setO.start()
                }
            }, {
            }))
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the interval so its ticks no longer change a detached view.
        cos.clear()
    }
}
