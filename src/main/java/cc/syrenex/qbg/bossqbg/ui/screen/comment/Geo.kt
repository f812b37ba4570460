/*
 * Packs the two coordinate strings, lat and lang, into an Android Parcel and rebuilds them through
 * CREATOR, so instances can pass between components.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.comment

import android.os.Parcel
import android.os.Parcelable

data class Geo(val lat: String = "",
               val lang: String = ""
               ):Parcelable {
    constructor(source: Parcel) : this(
            source.readString(),
            source.readString()
    )

    /**
     * The write order, lat then lang, must match the read order in the Parcel constructor, or the
     * two fields come back swapped.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(lat)
        writeString(lang)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Geo> = object : Parcelable.Creator<Geo> {
            override fun createFromParcel(source: Parcel): Geo = Geo(source)
            override fun newArray(size: Int): Array<Geo?> = arrayOfNulls(size)
        }
    }
}
