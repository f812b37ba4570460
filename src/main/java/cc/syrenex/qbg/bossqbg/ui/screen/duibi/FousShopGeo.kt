/*
 * Combines a self ShopGeo with a list of ShopGeo entries and makes the pair Parcelable. Parcelable
 * lets it be passed through Android Intents or Bundles.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.duibi

import android.os.Parcel
import android.os.Parcelable

data class FousShopGeo(var self: ShopGeo = ShopGeo(), var foucsLs: ArrayList<ShopGeo> = arrayListOf()) : Parcelable {
    /**
     * Reads in the same order writeToParcel writes: self first, then the list. Changing either
     * order alone corrupts unparceling.
     */
    constructor(source: Parcel) : this(
            source.readParcelable<ShopGeo>(ShopGeo::class.java.classLoader),
            source.createTypedArrayList(ShopGeo.CREATOR)
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeParcelable(self, 0)
        writeTypedList(foucsLs)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FousShopGeo> = object : Parcelable.Creator<FousShopGeo> {
            override fun createFromParcel(source: Parcel): FousShopGeo = FousShopGeo(source)
            override fun newArray(size: Int): Array<FousShopGeo?> = arrayOfNulls(size)
        }
    }
}
