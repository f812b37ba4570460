/*
 * Presents a menu screen of ten tiles, each opening a different analysis screen. Tiles v2 through
 * v10 get an icon, a title and a subtitle in iniView, while v1 gets no content here. listener then
 * wires each tile to its target. The tiles come from the ac_all_util layout through Kotlin
 * synthetic properties. The view-scoped import resolves ivPic, tv1 and tv2 inside each tile's own
 * view.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ui.MActivity
import cc.syrenex.qbg.bossqbg.ui.screen.brand.BrandDetailActivity
import cc.syrenex.qbg.bossqbg.ui.screen.huitouke.HuiTouLiushikeActivity
import cc.syrenex.qbg.bossqbg.ui.screen.kequn.KequnActivity

import kotlinx.android.synthetic.main.ac_all_util.*
import kotlinx.android.synthetic.main.ac_all_util.view.*

import org.jetbrains.anko.imageResource
import org.jetbrains.anko.startActivity

class AllUtilActivity : MActivity() {
    override val layoutResId = R.layout.ac_all_util

    /**
     * Only icons and texts are set here; click handling is attached separately in listener.
     */
    override fun iniView() {
        v2.ivPic.imageResource = R.mipmap.icon_u2
        v2.tv1.text = "问题剖析"
        v2.tv2.text = "分析用户暴露出的问题"

        v3.ivPic.imageResource = R.mipmap.icon_u3
        v3.tv1.text = "流失&回头客"
        v3.tv2.text = "流失与回头客分析"

        v4.ivPic.imageResource = R.mipmap.icon_u4
        v4.tv1.text = "客群画像"
        v4.tv2.text = "互联网用户画像"

        v4.ivPic.imageResource = R.mipmap.icon_u4
        v4.tv1.text = "客群画像"
        v4.tv2.text = "互联网用户画像"

        v5.ivPic.imageResource = R.mipmap.icon_u5
        v5.tv1.text = "平台星级"
        v5.tv2.text = "各大平台星级统计"

        v6.ivPic.imageResource = R.mipmap.icon_u6
        v6.tv1.text = "评论挖掘"
        v6.tv2.text = "挖掘评论深层价值"

        v7.ivPic.imageResource = R.mipmap.icon_u7
        v7.tv1.text = "门店监察"
        v7.tv2.text = "监察门店概况及看板"

        v8.ivPic.imageResource = R.mipmap.icon_u8
        v8.tv1.text = "社交媒体"
        v8.tv2.text = "微博提交，微信文章"

        v9.ivPic.imageResource = R.mipmap.icon_u9
        v9.tv1.text = "品牌商情"
        v9.tv2.text = "对品牌进行关注分析"

        v10.ivPic.imageResource = R.mipmap.icon_u10
        v10.tv1.text = "竞对分析"
        v10.tv2.text = "三公里竞对门店分析"
    }

    /**
     * Most tiles launch their screen with Anko's reified startActivity, naming the target as a
     * type argument. v2 and v6 instead call a static helper on the target class, passing mActivity
     * as the context.
     */
    override fun listener() {
        v1.setOnClickListener { startActivity<ChupinfenxiActivity>() }
        v2.setOnClickListener { QuestionPaoxiActivity.start(mActivity) }
        v3.setOnClickListener { startActivity<HuiTouLiushikeActivity>() }
        v4.setOnClickListener { startActivity<KequnActivity>() }
        v5.setOnClickListener { startActivity<StarSortActivity>() }
        v6.setOnClickListener { CommentWajueActivity.actionStart(mActivity) }
        v7.setOnClickListener { startActivity<ShopJianchaActivity>() }
        v8.setOnClickListener {  startActivity<ShejiaoMeitiActivity>() }
        v9.setOnClickListener { startActivity<BrandDetailActivity>() }
        v10.setOnClickListener { startActivity<JingduiAnaActivity>() }
    }
}
