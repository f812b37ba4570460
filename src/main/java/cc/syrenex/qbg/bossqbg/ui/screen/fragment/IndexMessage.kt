package cc.syrenex.qbg.bossqbg.ui.screen.fragment

import java.util.ArrayList

/**
 * 我的品牌信息
 */
data class IndexMessage (
    var foodSafety:ArrayList<MessageItem> = ArrayList(),
    var badComment:ArrayList<MessageItem> = ArrayList(),
    var foucsNewProduct:ArrayList<MessageItem> = ArrayList()
)
