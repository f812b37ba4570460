/*
 * A Parcelable pair of a shop name and a geo string, written to a Parcel in that order and read
 * back by the secondary constructor through CREATOR.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.duibi

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField

data class ShopGeo(var shopName: String = "", var geo: String = "") : Parcelable {
    /**
     * Reads must keep the order used by writeToParcel, name first and then geo.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(shopName)
        writeString(geo)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShopGeo> = object : Parcelable.Creator<ShopGeo> {
            override fun createFromParcel(source: Parcel): ShopGeo = ShopGeo(source)
            override fun newArray(size: Int): Array<ShopGeo?> = arrayOfNulls(size)
        }
    }
}
