/*
 * Lets callers attach Kotlin lambdas for page selection and scroll-state changes; the pager's
 * callbacks forward to the stored lambda, or do nothing until one is registered.
 */
package com.example.kotlin.zsj.kotlindemo.util

import android.support.v4.view.ViewPager

class __ViewPager_OnPageChangeListener : ViewPager.OnPageChangeListener {

    private var onPageSelected: ((Int) -> Unit)? = null
    private var onScrollStateChanged: ((Int) -> Unit)? = null

    override fun onPageScrollStateChanged(state: Int) {
        onScrollStateChanged?.invoke(state)
    }

    /**
     * Scroll progress is dropped; no lambda can be set for it.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        onPageSelected?.invoke(position)
    }

    fun onPageSelected(listener: ((Int) -> Unit)) {
        this.onPageSelected = listener
    }

    fun onPageScrollStateChanged(listener: (Int) -> Unit) {
        this.onScrollStateChanged = listener
    }
}
