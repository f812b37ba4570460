/*
 * Carries one post between screens as a Parcelable. writeToParcel writes the nine string fields
 * and then the two string lists in declaration order, and the Parcel constructor reads them back
 * in exactly that order, so both must change together when a field is added or moved. CREATOR is
 * the static hook Android uses to rebuild instances.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.yuqing

import android.os.Parcel
import android.os.Parcelable

/**
 * One Weibo post (Gson bean). Passed to WeiboDetailActivity as the "weibo" extra.
 */
data class Weibo(
    var userPic: String = "",
    var userName: String = "",
    var time: String = "",
    var comment: String = "",
    var device: String = "",
    var shop: String = "",
    var forwardNum: String = "",
    var commentsNum: String = "",
    var goodNum: String = "",
    var keyWord: ArrayList<String> = ArrayList(),
    var commentPic: ArrayList<String> = ArrayList()
) : Parcelable {
    /**
     * A null string or list read from the parcel falls back to the property's default, so a
     * rebuilt Weibo never holds null fields.
     */
    constructor(source: Parcel) : this(
        source.readString() ?: "",
        source.readString() ?: "",
        source.readString() ?: "",
        source.readString() ?: "",
        source.readString() ?: "",
        source.readString() ?: "",
        source.readString() ?: "",
        source.readString() ?: "",
        source.readString() ?: "",
        source.createStringArrayList() ?: ArrayList(),
        source.createStringArrayList() ?: ArrayList()
    )

    /**
     * 0 means the parcel carries no file descriptors.
     */
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(userPic)
        writeString(userName)
        writeString(time)
        writeString(comment)
        writeString(device)
        writeString(shop)
        writeString(forwardNum)
        writeString(commentsNum)
        writeString(goodNum)
        writeStringList(keyWord)
        writeStringList(commentPic)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Weibo> = object : Parcelable.Creator<Weibo> {
            override fun createFromParcel(source: Parcel): Weibo = Weibo(source)
            // Only allocates the array; every slot stays null until filled.
            override fun newArray(size: Int): Array<Weibo?> = arrayOfNulls(size)
        }
    }
}
