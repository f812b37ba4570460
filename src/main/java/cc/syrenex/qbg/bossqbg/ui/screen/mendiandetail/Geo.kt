package cc.syrenex.qbg.bossqbg.ui.screen.mendiandetail

import android.os.Parcel
import android.os.Parcelable

/**
 * Shop position as the server sends it in shop lists (N1 / ShopDetail): latitude and longitude as
 * text, empty when unknown. Callers parse them with toDouble().
 */
data class Geo(val lat: String = "",
               val lng: String = "") : Parcelable {
    /**
     * Reads lat and then lng, the order writeToParcel writes them.
     */
    constructor(source: Parcel) : this(
            source.readString() ?: "",
            source.readString() ?: ""
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(lat)
        writeString(lng)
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
