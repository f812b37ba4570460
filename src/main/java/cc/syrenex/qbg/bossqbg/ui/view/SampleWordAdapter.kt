/*
 * Turns rows of strings into word-cloud entries. Each row gives a word at index 0 and a numeric
 * weight at index 1. Words and weights are collected in parallel lists, and display size is
 * derived from the weight, the screen density and an optional size boost.
 */
package cc.syrenex.qbg.bossqbg.ui.view

import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface

import java.util.Random
import java.util.regex.Pattern

/**
 * 词云的adapter
 */
class SampleWordAdapter(val d: ArrayList<ArrayList<String>>
                        , val size: Int = 0) : WordAdapter() {
    /**
     * Matches strings made up only of digits, with no sign or decimal point.
     */
    private val pattern = Pattern.compile("^\\d+\$")
    private val mRandom: Random = Random()
    private val worlds: ArrayList<String> = arrayListOf<String>()
    private val worldsSize: ArrayList<Float> = arrayListOf<Float>()

    val density = Resources.getSystem().displayMetrics.density
    val MIDDLE = density * 4
    val BIG = density * 9

    init {
        // A value is kept only if it is non-numeric at index 0 or numeric at index 1. The two
        // lists stay aligned by position only when every row follows that word-then-number layout.
        d.forEach {
            for (z in 0 until it.size) {
                val data = it[z]
                if (pattern.matcher(data).matches()) {
                    if (z == 1) {
                        worldsSize.add(data.toFloat())
                    }
                } else {
                    if (z == 0) {
                        worlds.add(data)
                    }
                }
            }
        }
        maximumTextSize = 28 * Resources.getSystem().displayMetrics.density
        minimumTextSize = 5 * Resources.getSystem().displayMetrics.density


    }

    override fun getCount(): Int {
        return worlds.size
    }

    override fun getText(position: Int): String {
        return worlds[position]
    }

    override fun getImportance(position: Int): Float {
        var f = 0f
        when (size) {
            1 -> {
                f = MIDDLE
            }
            2 -> {
                f = BIG
            }
        }
        // For example, with density 2, size 1 and weight 10, the result is 10 × 2 + 8 = 28.
        return worldsSize[position] * density + f
    }

    /**
     * This array is shared and overwritten on each call, so only the hue varies, while saturation
     * and value stay at 0.88.
     */
    private val hsv = floatArrayOf(0f, 0.88f, 0.88f)
    override fun getTextColor(position: Int): Int {
        // A new random hue is picked on every call, so the same word can get a different colour
        // each time its colour is requested.
        hsv[0] = mRandom.nextFloat() * 360
        return Color.HSVToColor(hsv)
    }

    override fun getFont(position: Int): Typeface? {
        if (getText(position).equals("hodor", ignoreCase = true)) return Typeface.defaultFromStyle(Typeface.BOLD)
        return super.getFont(position)
    }
}
