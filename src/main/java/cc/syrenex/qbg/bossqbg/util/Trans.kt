/*
 * Adapts other bean types into the CommentBean and Weibo shapes that local code expects. trans and
 * g build new CommentBean instances. The safe functions instead replace null fields in place on an
 * existing object and return that same object.
 */
package cc.syrenex.qbg.bossqbg.util

import cc.syrenex.qbg.bossqbg.ui.screen.huitoukelist.HuiToukeItem
import cc.syrenex.qbg.bossqbg.ui.screen.oto.CommentBean
import cc.syrenex.qbg.bossqbg.ui.screen.yuqing.Weibo

import java.util.ArrayList

/**
 * im有人回头客 bean 适配成QBG本服的bean
 */
fun HuiToukeItem.trans(): CommentBean {
    // stars and browseNum are converted with toInt. Fields that HuiToukeItem has no counterpart
    // for are filled with null, 0 or an empty string.
    return CommentBean(
            this.id,
            this.shop,
            this.userPic,
            this.commentEntry,
            this.sourceEn,
            this.sourceZh,
            this.stars.toInt(),
            this.userName,
            this.time,
            this.commentPic,
            this.browseNum.toInt(),
            null,
            0,
            "",
            this.keywords,
            report = 0,
            pid = this.pid
    )
}

fun String.g() : CommentBean {
    // Wraps the receiver string as the commentEntry of an otherwise empty bean, with empty lists
    // for the picture and keyword fields.
    return CommentBean("", "", "", this, "", "", 0, "", "", ArrayList(), 0, null, 0, "",
            ArrayList(), 22, report = 0)
}

/**
 * 线上bean 某些字段会有null的情况，该方法去除可能为null的字段，便于本地调用
 */
fun CommentBean.safe(): CommentBean {
    // Each check covers one field independently, so a bean with any mix of null fields ends with
    // none of these fields null.
    if (this.commentEntry == null) this.commentEntry = ""
    if (this.replyDesc == null) this.replyDesc = ""
    if (this.keywords == null) this.keywords = ArrayList<String>()
    if (this.keyWord == null) this.keyWord = ArrayList()
    if (this.comment == null) this.comment = ""
    if (this.commentShort == null) this.commentShort = ""
    if (this.pid == null) this.pid = ""
    if (this.id == null) this.id = ""
    if (report == null) report = 0
    return this
}

/**
 * Only keyWord is checked, and all other Weibo fields are left as they are.
 */
fun Weibo.safe(): Weibo {
    if (this.keyWord == null) {
        this.keyWord = ArrayList<String>()
    }
    return this
}
