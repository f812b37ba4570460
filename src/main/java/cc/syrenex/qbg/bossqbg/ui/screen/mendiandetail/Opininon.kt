/*
 * Gson fills each property from the short JSON key in its SerializedName, so the Kotlin property
 * names never have to match the payload.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.mendiandetail

import com.google.gson.annotations.SerializedName

data class Opininon(
    @SerializedName("dptj")
    var wdDptj: Question = Question(),     // 点评推荐
    @SerializedName("dpwt")
    var wdDpwt: Question = Question(),      // 点评问题
    @SerializedName("md")
    var wdMd: Question = Question(),        // 满·得
    @SerializedName("hj")
    var wdHj: Question = Question(),        // 环境
    @SerializedName("fw")
    var wdFw: Question = Question()         // 服务
)
