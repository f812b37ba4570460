/*
 * Carries a latitude and longitude as doubles, both defaulting to 0.0, in a form Android can pass
 * between components as a Parcelable.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import android.os.Parcel
import android.os.Parcelable

import kotlin.jvm.JvmField

data class Geo(val lat: Double = 0.0,
               val lng: Double = 0.0) : android.os.Parcelable {
    /**
     * Reads in the same order that writeToParcel writes, lat then lng; changing either order would
     * swap the two values.
     */
    constructor(source: Parcel) : this(
            source.readDouble(),
            source.readDouble()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(lat)
        dest.writeDouble(lng)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Geo> = object : Parcelable.Creator<Geo> {
            override fun createFromParcel(source: Parcel): Geo = Geo(source)
            override fun newArray(size: Int): Array<Geo?> = arrayOfNulls(size)
        }
    }
}
