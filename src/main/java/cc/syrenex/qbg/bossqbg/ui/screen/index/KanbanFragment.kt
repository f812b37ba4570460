package cc.syrenex.qbg.bossqbg.ui.screen.index

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ui.BaseFragment
import cc.syrenex.qbg.bossqbg.ui.dialog.TimeDialog
import cc.syrenex.qbg.bossqbg.ui.view.TimePopupWindow
import cc.syrenex.qbg.bossqbg.util.dp
import javax.inject.Inject
import org.joda.time.DateTime

class KanbanFragment : BaseFragment<KanbanContract.View, KanbanContract.Presenter>(), KanbanContract.View {

    //懒加载时间选择
    private val timeDialog by lazy {
        TimeDialog(mActivity)
    }

    /**
     * Defaults to the last 7 days including today: if today is the 10th, the range is the 4th to
     * the 10th.
     */
    var dateTimeDay = DateTime.now().minusDays(6)
    var dateTimeEndDay = DateTime.now()

    var dateTimeDayWaimai = DateTime.now().minusDays(6)
    var dateTimeEndDayWaimai = DateTime.now()

    var dateTimeDayGoodRate = DateTime.now().minusDays(6)
    var dateTimeEndDayGoodRate = DateTime.now()

    /**
     * Covers one month ending yesterday: if today is the 15th, the range runs from the 16th of
     * last month to the 14th.
     */
    var dateTimeDayShejiao = DateTime.now().minusMonths(1).plusDays(1)
    var dateTimeEndDayShejiao = DateTime.now().minusDays(1)

    var dateTimeDayChupin = DateTime.now().minusDays(6)
    var dateTimeEndDayChupin = DateTime.now()

    var dateTimeDayDanpin = DateTime.now().minusDays(6)
    var dateTimeEndDanpin = DateTime.now()

    //回头率留失
    var dateTimeHuitouliushi =DateTime.now().minusMonths(1).plusDays(1)
    var dateTimeEndHuitouliushi = DateTime.now()


    var ofenGoDay = "1"

    companion object {

        /**
         * 创建实例
         */
        fun newInstance(): KanbanFragment {
            val fr = KanbanFragment()
            val args = Bundle()
            fr.arguments = args
            return fr
        }
    }


    @Inject
    lateinit var pre: KanBanpresenter

    @Inject
    lateinit var layoutInf: LayoutInflater

    //页面引用
    private lateinit var topMsg: View
    private lateinit var o2oView: View
    private lateinit var tlView: View
    private lateinit var waiMaiView: View
    private lateinit var goodRateView: View
    private lateinit var shejiaoView: View

    private lateinit var chupinView: View
    private lateinit var danpinTijiView: View

    private lateinit var mendianJTView: View
    private lateinit var brandView: View

    //频次和消费动销
    private lateinit var ofenGoView: View
    private lateinit var xinzeng:View


    private lateinit var llContent: LinearLayout

    private lateinit var chekcQuestPro: KeyWordB

    /**
     * Shared layout params with a 10dp top margin.
     */
    private val lp by lazy {
        LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .apply {
                    //设置marginLayoutParams
                    topMargin = dp(10)
                }
    }

    /***
     * 年月日选择器
     */
    private val timePop: TimePopupWindow by lazy {
        TimePopupWindow(mActivity)
    }

    /**
     * 页面引用
     */
    private var views: ArrayList<View> = ArrayList()


    private var mMoudles: ArrayList<String> = ArrayList()

    private var markets: ArrayList<Market>? = null

    override fun loadCheckShopSuccess(o2oBean: ArrayList<ShopB>?) {
        o2oBean?.apply {
            iniShops(this)
        }
    }

    override fun loadMarketSuccess(markets: ArrayList<Market>?, reqtype: Int) {
        // Stored even when null or empty.
        this.markets = markets
        if (markets == null || markets.isEmpty()) {
            // With no markets, only the first page's refresh spinner is stopped, so views must
            // already hold at least one page here.
            views[0].findViewById<SwipeRefreshLayout>(R.id.swf).post {
                views[0].findViewById<SwipeRefreshLayout>(R.id.swf).isRefreshing = false
            }
        } else {
            // A market already chosen is kept unless its id is empty; otherwise the first market
            // becomes the default.
            if (App.app.chooseMarket == null) {
                App.app.chooseMarket = markets[0]
            } else {
                if (App.app.chooseMarket!!.marketId.isEmpty())
                    App.app.chooseMarket = markets[0]
            }
            //有市场的角度
            if (reqtype == 1) {
                getChupinData("1", "")
            } else if (reqtype == 0) {
                pre.GetModule()
            }
        }
    }

}
