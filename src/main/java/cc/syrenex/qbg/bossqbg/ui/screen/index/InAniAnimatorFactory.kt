/*
 * Builds the animator that slides the fragment's RadioGroup tab bar down into place along the Y
 * axis. It attaches a listener that makes the bar visible once the animation starts, and it needs
 * the fragment's view to exist when invoked.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.index

import android.animation.ObjectAnimator
import android.view.View
import android.widget.RadioGroup

import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.util.dp

internal class InAniAnimatorFactory(val fragment: NewIndexFragment) : () -> ObjectAnimator {
    override fun invoke(): ObjectAnimator {
        // Slides the tab bar in from 44dp above its resting position
        val mInAni = ObjectAnimator.ofFloat(fragment.view!!.findViewById<RadioGroup>(R.id.rg), View.TRANSLATION_Y, -fragment.dp(44).toFloat(), 0F)

        // Without this listener the bar would move while possibly still not visible.
        mInAni.addListener(InAniAnimatorListener(this))
        return mInAni

    }
}
