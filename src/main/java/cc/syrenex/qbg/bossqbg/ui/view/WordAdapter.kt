package cc.syrenex.qbg.bossqbg.ui.view

import android.graphics.Typeface

/**
 * Supplies the words of a [WordCloud]: text, importance (the wanted text size in px, clamped to
 * [minimumTextSize]..[maximumTextSize]), colour and font of each word.
 */
abstract class WordAdapter {
    var maximumTextSize: Float = 0f
    var minimumTextSize: Float = 0f

    abstract fun getCount(): Int
    abstract fun getText(position: Int): String
    abstract fun getImportance(position: Int): Float
    abstract fun getTextColor(position: Int): Int

    /** Null means the cloud's default font. */
    open fun getFont(position: Int): Typeface? = null
}
