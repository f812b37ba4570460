/*
 * Holds six brand text fields and makes them Parcelable so they can travel inside a Bundle or
 * Intent. writeToParcel writes the fields in declaration order, and CREATOR rebuilds the object
 * through the Parcel constructor, which reads them back in that same order.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import android.os.Parcel
import android.os.Parcelable

data class BrandB(var brandName: String = "", var brandCode: String = "", var logo: String = "", var count: String = "", var tuanCount: String = "", var jinCount: String = "") :
    Parcelable {
    /**
     * Reads must follow writeToParcel's order exactly, and a null string throws here.
     */
    constructor(source: Parcel) : this(
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(brandName)
        writeString(brandCode)
        writeString(logo)
        writeString(count)
        writeString(tuanCount)
        writeString(jinCount)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BrandB> = object : Parcelable.Creator<BrandB> {
            override fun createFromParcel(source: Parcel): BrandB = BrandB(source)
            override fun newArray(size: Int): Array<BrandB?> = arrayOfNulls(size)
        }
    }
}
