/*
 * Holds one coupon's text fields as an adapter row that reports its view type through getItemType.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import com.chad.library.adapter.base.entity.MultiItemEntity

data class CouponRespon(
var title:String="",var city:String="",var content:String="",var startDate:String="",var endDate:String="",var originalPrice:String="",var nowPrice:String="",var type:Int=0,
// item view type for the multi-type adapter
var TTTTT:Int=11
):MultiItemEntity {
    /**
     * Returns 11 unless TTTTT was reassigned.
     */
    override fun getItemType(): Int {
        return TTTTT
    }
}
