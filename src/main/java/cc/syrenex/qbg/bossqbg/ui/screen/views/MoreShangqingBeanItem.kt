/*
 * Carries one brand record of twelve strings and one Int, and moves it between Android components
 * through a Parcel. writeToParcel writes the fields in declaration order, and the Parcel
 * constructor reads them back in that same order, so the two must always change together. CREATOR
 * is what Android calls to rebuild instances.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField

data class MoreShangqingBeanItem(
    var id: String = "",
    var brandCode: String = "",
    var brandName: String = "",
    var calssName: String = "",
    var shopCount: String = "",
    var tuanCount: String = "",
    var jinCount: String = "",
    var cancelDay: Int = 0,
    var title: String = "",
    var logo: String = "",
    var per: String = "",
    var sample: String = "",
    var tag: String = "",
) :
    Parcelable {
    /**
     * Each readString result is asserted non-null, so a parcel holding a null string throws here
     * rather than yielding an item.
     */
    constructor(source: Parcel) : this(
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readInt(),
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!
    ) {
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeString(brandCode)
        writeString(brandName)
        writeString(calssName)
        writeString(shopCount)
        writeString(tuanCount)
        writeString(jinCount)
        // cancelDay is the only Int and is written eighth; the constructor reads it with readInt
        // at that same position.
        writeInt(cancelDay)
        writeString(title)
        writeString(logo)
        writeString(per)
        writeString(sample)
        writeString(tag)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MoreShangqingBeanItem> =
            object : Parcelable.Creator<MoreShangqingBeanItem> {
                override fun createFromParcel(source: Parcel): MoreShangqingBeanItem =
                    MoreShangqingBeanItem(source)

                override fun newArray(size: Int): Array<MoreShangqingBeanItem?> =
                    arrayOfNulls(size)
            }
    }
}
