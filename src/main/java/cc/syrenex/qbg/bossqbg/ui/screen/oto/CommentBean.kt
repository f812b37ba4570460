/*
 * Holds one comment record, its optional reply and the processed comment text, and lets it act as
 * a list item whose view type comes from mItemType. It passes between Android components through a
 * Parcel: writeToParcel writes the fields in declaration order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order, so the two must change together.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.oto

import android.os.Parcel
import android.os.Parcelable
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 评论实体
 */
data class CommentBean(

    var id: String,
    var shop: String = "",                                  //商品
    var userPic: String = "",                               //用户头像
    var commentEntry: String = "",                          //买家秀入口
    var sourceEn: String = "",                              //翻译原文
    var sourceZh: String = "",
    var stars: Int = 0,                                     //评分
    var userName: String = "",                              //评论用户名
    var time: String = "",                                  //时间
    var commentPic: ArrayList<String> = arrayListOf(),      //评论图片
    var browseNum: Int,                                     //浏览数
    var replyContent: ReplyContent?,                        //回复数据
    var replyType: Int,                                     //回复类型
    var replyDesc: String,                                  //回复历史描述
    var keywords: ArrayList<String> = arrayListOf(),
    var mItemType: Int = 0,                                  //类型

    //处理评论结果
    var comment: String = "",               //评论
    var commentShort: String = "",          //短评论
    var keyWord: ArrayList<String> = arrayListOf(),
    var pid: String = "",
    var report: Int = 0

) : MultiItemEntity, Parcelable {

    /**
     * Returns mItemType so a multi-type list adapter can pick this row's layout; it stays 0 unless
     * set.
     */
    override fun getItemType(): Int {
        return mItemType
    }

    /**
     * Rebuilds the object by reading values in exactly the order writeToParcel wrote them; each
     * string and string list is asserted non-null, so a null stored there makes this throw, while
     * replyContent alone may come back null.
     */
    constructor(source: Parcel) : this(
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readInt(),
        source.readString()!!,
        source.readString()!!,
        source.createStringArrayList()!!,
        source.readInt(),
        source.readParcelable(ReplyContent::class.java.classLoader),
        source.readInt(),
        source.readString()!!,
        source.createStringArrayList()!!,
        source.readInt(),
        source.readString()!!,
        source.readString()!!,
        source.createStringArrayList()!!,
        source.readString()!!,
        source.readInt()
    )

    /**
     * Writes every property in declaration order; adding or moving a field here without the same
     * change in the Parcel constructor shifts every later read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(shop)
        dest.writeString(userPic)
        dest.writeString(commentEntry)
        dest.writeString(sourceEn)
        dest.writeString(sourceZh)
        dest.writeInt(stars)
        dest.writeString(userName)
        dest.writeString(time)
        dest.writeStringList(commentPic)
        dest.writeInt(browseNum)
        // replyContent is nullable; writeParcelable records a null marker, so the reading side
        // gets null back.
        dest.writeParcelable(replyContent, 0)
        dest.writeInt(replyType)
        dest.writeString(replyDesc)
        dest.writeStringList(keywords)
        dest.writeInt(mItemType)
        dest.writeString(comment)
        dest.writeString(commentShort)
        dest.writeStringList(keyWord)
        dest.writeString(pid)
        dest.writeInt(report)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android looks up to recreate the
         * object.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<CommentBean> = object : Parcelable.Creator<CommentBean> {
            override fun createFromParcel(source: Parcel): CommentBean {
                return CommentBean(source)
            }

            // Returns an array of the requested size with every slot null, for the caller to fill.
            override fun newArray(size: Int): Array<CommentBean?> {
                return arrayOfNulls(size)
            }
        }
    }

}
