/*
 * Holds one reply's time and text so it can be passed between Android components as a Parcelable.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.oto

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField

data class ReplyContent(var time: String = "", var content: String = "") : Parcelable {
    /**
     * Reads fields in the order writeToParcel writes them, time then content; changing one order
     * without the other swaps the values.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readString())

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(time)
        writeString(content)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReplyContent> = object : Parcelable.Creator<ReplyContent> {
            override fun createFromParcel(source: Parcel): ReplyContent = ReplyContent(source)
            override fun newArray(size: Int): Array<ReplyContent?> = arrayOfNulls(size)
        }
    }
}
