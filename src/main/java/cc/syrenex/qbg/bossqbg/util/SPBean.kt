/*
 * Holds string key constants, so code that stores and later reads these flags and counts uses
 * exactly the same keys.
 */
package cc.syrenex.qbg.bossqbg.util

object SPBean {

    //用户改变品牌判断brand_change_qingbao
    val BRAND_CHANGE_QINGBAO = "brand_chang_qingbao"


    //消息中心的 未读消息分别有多少条
    val MSG_COUNT = "msg_count"

    //获取品牌顺序是否显示的 boolean值的key
    val STAR_SORT_SHOW = "start_sort_show"

    //主页面是否需要刷新
    val INDEX_NEED_REFRESH = "index_need_resresh"

    val ANASYS_NEED_REFRESH = "anasy_need_resresh"

}
