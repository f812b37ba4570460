/*
 * Handles the store comparison response. When fragment.isSuccess accepts it, the error view gets
 * showWhite argument 3 and the "data" member is parsed into a JingtaiResponBean. The container is
 * then cleared, and one inflated row per listData entry is added. Otherwise the error view gets
 * argument 2 and the existing rows stay.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.index

import android.widget.LinearLayout
import android.view.View
import android.widget.TextView

import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ui.screen.views.JingtaiResponBean
import cc.syrenex.qbg.bossqbg.util.toOneJinzhi

import com.google.gson.JsonObject

import io.reactivex.functions.Consumer

internal class KmCompareSuccessConsumer(val fragment: NewIndexFragment) : Consumer<JsonObject> {
    override fun accept(it: JsonObject) {

        if (fragment.isSuccess(it)) {
            var errorView = fragment.jingtaiView.findViewById<TextView>(R.id.tvMendianError)
            fragment.showWhite(errorView, 3)
            // The TypeToken subclass gives Gson the full target type; asJsonObject on a JsonObject
            // returns the same object.
            var data = fragment.gson.fromJson<JingtaiResponBean>(it.asJsonObject["data"], KmCompareTypeToken().type)
            // Clearing first means a second successful response replaces the rows instead of
            // appending to them.
            fragment.jingtaiView.findViewById<LinearLayout>(R.id.llMendianContent).removeAllViews()
            fragment.jingtaiView.findViewById<TextView>(R.id.tvMendianJIngtaiTime).text = data.date
            data.listData.forEach {
                // Inflated with a null parent and added on the next line.
                val view1 = View.inflate(fragment.mActivity, R.layout.index_new_jingtai_item, null)
                fragment.jingtaiView.findViewById<LinearLayout>(R.id.llMendianContent).addView(view1)
                val titleView = view1.findViewById<TextView>(R.id.tvCaipinNameJinPing)
                titleView.text = it.shopName
                val beijing = view1.findViewById<TextView>(R.id.tvJingpinMy)
                beijing.text = it.compareStar.toOneJinzhi()
                val shop = view1.findViewById<TextView>(R.id.tvjintaio)
                shop.text = it.thisShopStar.toOneJinzhi()
                // The inner it is the list entry, so each row's listener keeps its own shop and
                // opens that shop's comparison.
                view1.setOnClickListener(KmCompareItemClickListener(it, this))

            }
        } else {
            var tvErrorView = fragment.jingtaiView.findViewById<TextView>(R.id.tvMendianError)
            fragment.showWhite(tvErrorView, 2)

        }

    }

}
