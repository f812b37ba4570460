/*
 * Holds a shop record of five strings and a Geo value, and lets Android move it between components
 * through a Parcel. The secondary constructor rebuilds the record by reading values in exactly the
 * order writeToParcel writes them.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.mendiandetail

import android.os.Parcel
import android.os.Parcelable

data class N1(
    var id: String = "",
    var pid: String = "",
    var shopName: String = "",
    var cancelDay: String = "",
    var online: String = "",
    var geo: Geo = Geo(),

    ) : Parcelable {
    /**
     * Reads the fields by position. A null string or Geo makes the !! throw, so adding, removing
     * or reordering a field here must be mirrored in writeToParcel.
     */
    constructor(source: Parcel) : this(
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readParcelable<Geo>(Geo::class.java.classLoader)!!
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeString(pid)
        writeString(shopName)
        writeString(cancelDay)
        writeString(online)
        writeParcelable(geo, 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<N1> = object : Parcelable.Creator<N1> {
            override fun createFromParcel(source: Parcel): N1 = N1(source)
            // Android calls this when it needs a typed array of records, and every slot starts as
            // null.
            override fun newArray(size: Int): Array<N1?> = arrayOfNulls(size)
        }
    }
}
