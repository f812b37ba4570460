package com.example.kotlin.zsj.kotlindemo.util

import android.support.v7.widget.RecyclerView

/**
 * Wraps the scroll listener with a lambda setter, like __ViewPager_OnPageChangeListener.
 */
class __Recycle_OnScrollListener : RecyclerView.OnScrollListener() {

    private var onScrolled: ((RecyclerView?, Int, Int) -> Unit)? = null

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        onScrolled?.invoke(recyclerView, dx, dy)
    }

    fun onScrolled(listener: (RecyclerView?, Int, Int) -> Unit) {
        this.onScrolled = listener
    }
}
