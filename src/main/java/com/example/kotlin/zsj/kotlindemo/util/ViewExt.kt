package com.example.kotlin.zsj.kotlindemo.util

import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView

fun ViewPager.addOnPageChangeListener(init: __ViewPager_OnPageChangeListener.() -> Unit) {
    addOnPageChangeListener(__ViewPager_OnPageChangeListener().apply(init))
}

fun RecyclerView.onScrollListener(init: __Recycle_OnScrollListener.() -> Unit) {
    addOnScrollListener(__Recycle_OnScrollListener().apply(init))
}
