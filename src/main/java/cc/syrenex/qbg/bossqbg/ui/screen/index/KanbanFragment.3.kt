package cc.syrenex.qbg.bossqbg.ui.screen.index

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ui.BaseFragment
import cc.syrenex.qbg.bossqbg.ui.screen.huitouke.HuiTouLiushikeActivity
import cc.syrenex.qbg.bossqbg.ui.view.KanBanLoadingView
import cc.syrenex.qbg.bossqbg.util.GlideUtil
import cc.syrenex.qbg.bossqbg.util.lastSmal
import cc.syrenex.qbg.bossqbg.util.toParamsFormart
import org.jetbrains.anko.support.v4.startActivity
import org.joda.time.DateTime

/**
 * Each panel view has its own loading indicator, error label and content area. Every load*Success
 * call hides that panel's loading indicator first, then shows the error label on a null result or
 * fills the content.
 */
class KanbanFragment : BaseFragment<KanbanContract.View, KanbanContract.Presenter>(), KanbanContract.View {

    private lateinit var chupinView: View
    private lateinit var danpinTijiView: View
    private lateinit var mendianJTView: View
    private lateinit var tlView: View
    private lateinit var ofenGoView: View

    /**
     * Both must be assigned before either row in the tlView panel is tapped. Reading them earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var dateTimeHuitouliushi: DateTime
    lateinit var dateTimeEndHuitouliushi: DateTime


    override fun showHuitouliushiLoading() {
        tlView.findViewById<KanBanLoadingView>(R.id.loading8).showLoading()
    }

    override fun loadHuitouliushiSuccess(o2oBean: HuitouliushiData?) {
        tlView.findViewById<KanBanLoadingView>(R.id.loading8).dissMissLoading()
        if (o2oBean == null) {
            tlView.findViewById<TextView>(R.id.tvErrorTop8).visibility = View.VISIBLE
        } else {
            tlView.findViewById<TextView>(R.id.tvTime8).text = o2oBean.date

            tlView.findViewById<LinearLayout>(R.id.llhuitou).setOnClickListener(object :View.OnClickListener{
                override fun onClick(it: View) {
                    // The dates are read when the row is tapped, not when the data loads. A later
                    // change to these fields changes the range passed to the activity.
                    startActivity<HuiTouLiushikeActivity>("day" to dateTimeHuitouliushi.toParamsFormart(),"endDay" to dateTimeEndHuitouliushi.toParamsFormart())
                }
            })

            tlView.findViewById<LinearLayout>(R.id.llliushi).setOnClickListener(object :View.OnClickListener{
                override fun onClick(it: View) {
                    // This opens the same activity as the row above. The extra "isTwo" flag is the
                    // only difference.
                    startActivity<HuiTouLiushikeActivity>("day" to dateTimeHuitouliushi.toParamsFormart(),"endDay" to dateTimeEndHuitouliushi.toParamsFormart(),"isTwo" to true)
                }
            })

            // The unit suffix is appended before lastSmal, so lastSmal receives the number and
            // unit together.
            tlView.findViewById<TextView>(R.id.huitouRenNum).text = "${o2oBean.back.lossCount}人".lastSmal()
            tlView.findViewById<TextView>(R.id.huitouGuziNum).text = "${o2oBean.back.lossMoney}元".lastSmal()
            tlView.findViewById<TextView>(R.id.liushikeNum).text = "${o2oBean.loss.lossCount}人".lastSmal()
            tlView.findViewById<TextView>(R.id.liushikeNumGuziNum).text = "${o2oBean.loss.lossMoney}元".lastSmal()
        }
    }

    override fun loadMendianJTSuccess(o2oBean: Shop3raceData?) {
        mendianJTView.findViewById<KanBanLoadingView>(R.id.loading7).dissMissLoading()
        if (o2oBean == null) {
            mendianJTView.findViewById<TextView>(R.id.tvErrorTop7).visibility = View.VISIBLE
        } else {
            mendianJTView.findViewById<TextView>(R.id.tvTime7).text = o2oBean.date

            // Clearing the container first keeps repeated loads from stacking duplicate rows.
            mendianJTView.findViewById<LinearLayout>(R.id.llMendianjingpinContent).removeAllViews()
            o2oBean.list.forEach {
                val view = View.inflate(mActivity, R.layout.index_mendian_jingtai_item, null)
                view.findViewById<TextView>(R.id.tvJingpinMy).typeface = App.app.tf
                view.findViewById<TextView>(R.id.tvjintaio).typeface = App.app.tf

                mendianJTView.findViewById<LinearLayout>(R.id.llMendianjingpinContent).addView(view)

                view.findViewById<TextView>(R.id.tvCaipinNameJinPing).text = it.shopName
                view.findViewById<TextView>(R.id.tvJingpinMy).text = it.slefShop
                view.findViewById<TextView>(R.id.tvjintaio).text = it.compareShop

                // The listener keeps a reference to both the row item and this fragment.
                view.setOnClickListener(MendianJTItemClickListener(it, this))
            }
        }
    }

    override fun showMendianJTLoading() {
        mendianJTView.findViewById<KanBanLoadingView>(R.id.loading7).showLoading()
    }


    override fun loadDanpinSuccess(o2oBean: DanpinData?) {
        danpinTijiView.findViewById<KanBanLoadingView>(R.id.loading6).dissMissLoading()
        if (o2oBean == null) {
            danpinTijiView.findViewById<TextView>(R.id.tvErrorTop6).visibility = View.VISIBLE
        } else {
            // Clearing the container first keeps repeated loads from stacking duplicate rows.
            danpinTijiView.findViewById<LinearLayout>(R.id.llDanpintijiContent).removeAllViews()
            danpinTijiView.findViewById<TextView>(R.id.tvTime6).text = o2oBean.date
            o2oBean.list.forEach {

                val view = View.inflate(mActivity, R.layout.index_danpin_item, null)
                view.findViewById<TextView>(R.id.tvCaipinCount).typeface = App.app.tf

                danpinTijiView.findViewById<LinearLayout>(R.id.llDanpintijiContent).addView(view)

                view.findViewById<TextView>(R.id.tvCaipinName).text = it.dishName
                view.findViewById<TextView>(R.id.tvCaipinCount).text = it.itemNum

                view.setOnClickListener(DanpinItemClickListener(it, this))
            }
        }
    }

    override fun showDanpinLoading() {
        danpinTijiView.findViewById<KanBanLoadingView>(R.id.loading6).showLoading()
    }

    override fun showChupinLoading() {
        chupinView.findViewById<KanBanLoadingView>(R.id.loading44).showLoading()
    }


    /**
     * Unlike the other panels, this one sets no date text.
     */
    override fun loadOfenGoSuccess(o2oBean: OfenGoData?) {
        ofenGoView.findViewById<KanBanLoadingView>(R.id.loading9).dissMissLoading()
        if (o2oBean == null) {
            ofenGoView.findViewById<TextView>(R.id.tvErrorTop9).visibility = View.VISIBLE
        } else {
            // Clearing the container first keeps repeated loads from stacking duplicate rows.
            ofenGoView.findViewById<LinearLayout>(R.id.llOfenGoContent).removeAllViews()
            o2oBean.list.forEach {
                val view = View.inflate(mActivity, R.layout.index_offengo_item, null)
                GlideUtil.load(mActivity,it.pic,view.findViewById<ImageView>(R.id.ivPic))
                view.findViewById<TextView>(R.id.tvTitle).text = it.shop
                // The tag and per values are separated by two spaces.
                view.findViewById<TextView>(R.id.tvDesc).text = "${it.tag}" +"  "+ "${it.per}"
                view.findViewById<TextView>(R.id.tvGoNum).text = "${it.peopleNum}人去过"
                ofenGoView.findViewById<LinearLayout>(R.id.llOfenGoContent).addView(view)
            }

        }
    }

    override fun showOfenGoLoading() {
        ofenGoView.findViewById<KanBanLoadingView>(R.id.loading9).showLoading()
    }


}
