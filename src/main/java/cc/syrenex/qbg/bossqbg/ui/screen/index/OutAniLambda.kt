/*
 * Builds, without starting it, an animator that slides the RadioGroup rg upward by 44 dp from its
 * resting place. When the animation ends, rg is set to GONE so it no longer takes layout space.
 * Each call creates a fresh animator bound to the fragment's current view.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.index

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.view.View
import android.widget.RadioGroup

import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.util.dp

class OutAniLambda(val fragment: NewIndexFragment) : () -> ObjectAnimator {

    override fun invoke(): ObjectAnimator {
        val outAni = ObjectAnimator.ofFloat(
            fragment.view!!.findViewById<RadioGroup>(R.id.rg),
            View.TRANSLATION_Y,
            0f,
            -fragment.dp(44).toFloat()
        )
        outAni.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                fragment.view!!.findViewById<RadioGroup>(R.id.rg).setVisibility(View.GONE)
            }
        })
        return outAni
    }
}
