/*
 * Holds constants shared across the app: mostly string keys, credentials and a date-time pattern,
 * plus two floats, 0.2 and 0.36, named as bar chart width bounds.
 */
package cc.syrenex.qbg.bossqbg

object Constant {
    val LAST_GET_TOKEN_TIME = "last_get_token_time"
    val SELF_TOKEN = "self_token"
    val APPID = "YOUR_WECHAT_APP_ID"
    val APPID_S = "YOUR_WECHAT_APP_SECRET"

    val MY_KEY = "YOUR_API_KEY"

    val TIME_FORMART = "yyyy-MM-dd HH:mm:ss"

    val DEVICE_ID = "device_id"
    val DEVICE_TOKEN = "device_token"
    val LAT = "lat"
    val LNG = "lng"
    val PHONE_WIDE = "phone_width"
    val COMMENT_REPORT = "commentReport"
    val PHONE_HEIGHT = "phone_height"
    val SELF_USER = "self_user"
    val CHOOSE_QUYU = "choose_quyu"
    val SHOW_QUYU = "showQuyu"
    val MSG_NO_READ = "msg_no_read"

    val MIN_BarChart_W = 0.2f
    val Max_BarChart_W = 0.36f

    val ISFIRST = "is_first"
}
