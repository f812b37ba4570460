/*
 * Holds six string fields for one brand entry and implements Parcelable so it can be passed inside
 * Android Intents or Bundles. The Parcel constructor must read the fields in the same order that
 * writeToParcel writes them.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.brand

import android.os.Parcel
import android.os.Parcelable

data class BrandItem(var logo: String ="", var shopName: String ="", var cuisine: String ="", var homeCount: String ="",
                     var goodRate: String ="",var shop: String ="") : Parcelable {

    /**
     * A null string read from the parcel becomes an empty string, so every field stays non-null.
     */
    constructor(source: Parcel) : this(
        source.readString() ?: "",
        source.readString() ?: "",
        source.readString() ?: "",
        source.readString() ?: "",
        source.readString() ?: "",
        source.readString() ?: ""
    )

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(logo)
        dest.writeString(shopName)
        dest.writeString(cuisine)
        dest.writeString(homeCount)
        dest.writeString(goodRate)
        dest.writeString(shop)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BrandItem> = object : Parcelable.Creator<BrandItem> {
            override fun createFromParcel(source: Parcel): BrandItem {
                return BrandItem(source)
            }

            override fun newArray(size: Int): Array<BrandItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
