/*
 * Makes the tab bar visible when the slide-in starts, so a bar that is not yet visible shows for
 * the whole slide.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.index

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.widget.RadioGroup

import cc.syrenex.qbg.bossqbg.R

class InAniAnimatorListener internal constructor(private val factory: InAniAnimatorFactory) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator?) {
        super.onAnimationStart(animation)

        // Throws if the fragment's view is gone when the animation starts.
        factory.fragment.view!!.findViewById<RadioGroup>(R.id.rg).visibility = View.VISIBLE
    }
}
