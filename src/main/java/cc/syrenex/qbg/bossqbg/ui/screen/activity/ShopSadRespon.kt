/*
 * Carries one shop's data across Android Parcels: five strings, a Geo and three mutable boolean
 * flags. writeToParcel and the Parcel constructor must keep the same field order, and CREATOR
 * rebuilds instances through that constructor.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import android.os.Parcel
import android.os.Parcelable

data class ShopSadRespon(
    val pid: String = "",
    val shopName: String = "",
    val goodRate: String = "",
    val hotFoodCount: String = "",
    val kmShopCount: String = "",
    val geo: Geo = Geo(),
    var c1: Boolean = false,
    var c2: Boolean = false,
    var c3: Boolean = false
) : Parcelable
{
    // Reads fields in writeToParcel's order, and any null string or Geo throws here through the !!
    // checks.
    constructor(source: Parcel) : this(
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readParcelable<Geo>(Geo::class.java!!.getClassLoader())!!,
        1 == source.readInt(),
        1 == source.readInt(),
        1 == source.readInt()
    ) {
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(pid)
        writeString(shopName)
        writeString(goodRate)
        writeString(hotFoodCount)
        writeString(kmShopCount)
        writeParcelable(geo, 0)
        // Flags are written as ints, 1 for true and 0 for false, which the constructor's 1 ==
        // checks turn back into booleans.
        writeInt((if (c1) 1 else 0));
        writeInt((if (c2) 1 else 0));
        writeInt((if (c3) 1 else 0));
        // Makes the with block yield Unit, the override's return type.
        Unit
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShopSadRespon> = object : Parcelable.Creator<ShopSadRespon> {
            override fun createFromParcel(source: Parcel): ShopSadRespon = ShopSadRespon(source)
            override fun newArray(size: Int): Array<ShopSadRespon?> = arrayOfNulls(size)
        }
    }
}
