package cc.syrenex.qbg.bossqbg.ui.screen.views

import android.content.Context
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.extensions.init
import cc.syrenex.qbg.bossqbg.ui.MActivity
import kotlinx.android.synthetic.main.ac_new_mendian_detail.*
import org.jetbrains.anko.startActivity

/**
 * 门店详情: the shop's name, address and platform star ratings. The shop is looked up by pid when
 * the caller has one, otherwise by its name (branch).
 */
class NewMendianDetailActivity : MActivity() {
    override val layoutResId = R.layout.ac_new_mendian_detail

    private var shopName = ""
    private var pid = ""

    companion object {
        fun actionStart(ctx: Context, shopName: String, pid: String = "") {
            ctx.startActivity<NewMendianDetailActivity>("shopName" to shopName, "pid" to pid)
        }
    }

    override fun iniView() {
        shopName = intent.getStringExtra("shopName") ?: ""
        pid = intent.getStringExtra("pid") ?: ""
        tvTitle.text = shopName
        tvShopName.text = shopName
    }

    override fun listener() {
        getShopBase()
        getStars()
    }

    private fun getShopBase() {
        request({
            if (pid.isNotEmpty()) apiService.ShopBase(SinglePid(pid).apply { init(it) })
            else apiService.ShopBase(SingleBranch(shopName).apply { init(it) })
        }, {
            val base: ShopBaseRespon? = gson.fromJson(it.get("data"), ShopBaseDataTypeToken().type)
            base?.let { b ->
                if (b.shopName.isNotEmpty()) tvShopName.text = b.shopName
                tvAddress.text = b.address
            }
        })
    }

    private fun getStars() {
        request({
            if (pid.isNotEmpty()) apiService.stars(SinglePid(pid).apply { init(it) })
            else apiService.stars(SingleBranch(shopName).apply { init(it) })
        }, {
            val stars: ShopStarsRespon? = gson.fromJson(it.get("data"), ShopStarsTypeToken().type)
            stars?.let { s ->
                tvO2oAvg.text = "团购平均星级：${s.o2oavg}"
                tvWaimaiAvg.text = "外卖平均星级：${s.waimaiavg}"
                tvDianping.text = "大众点评 口味：${s.dianping.cp}  服务：${s.dianping.fw}  环境：${s.dianping.hj}"
                tvStars.text = (s.o2o + s.waimai).joinToString("\n") { i -> "${i.source}：${i.score}" }
            }
        })
    }
}
