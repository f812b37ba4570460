/*
 * List item for a multi-type adapter, holding its view type and two flags.
 */
package cc.syrenex.qbg.bossqbg.ni.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class IndeAdapterBean(val type:Int,var change : Boolean = false,var turn :Boolean=false): MultiItemEntity {

    /**
     * The adapter chooses the item layout from this value.
     */
    override fun getItemType(): Int  = type

}
