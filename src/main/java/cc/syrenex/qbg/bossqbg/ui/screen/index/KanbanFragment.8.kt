package cc.syrenex.qbg.bossqbg.ui.screen.index

import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView

import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ui.BaseFragment
import cc.syrenex.qbg.bossqbg.util.initColor
import cc.syrenex.qbg.bossqbg.util.toColor

import com.example.kotlin.zsj.kotlindemo.util.addOnPageChangeListener

import javax.inject.Inject

import kotlinx.android.synthetic.main.index_huitou_liushi.view.tvName8
import kotlinx.android.synthetic.main.item_kan_ban_bottom.view.ivXinzengMoudle
import kotlinx.android.synthetic.main.item_kanban.view.llContent
import kotlinx.android.synthetic.main.item_kanban.view.swf
import kotlinx.android.synthetic.main.kanban_o2o.view.i1
import kotlinx.android.synthetic.main.kanban_o2o.view.i2
import kotlinx.android.synthetic.main.kanban_o2o.view.i3
import kotlinx.android.synthetic.main.kanban_o2o.view.i4
import kotlinx.android.synthetic.main.kanban_o2o.view.tvNameSH

import org.jetbrains.anko.imageResource
import org.jetbrains.anko.support.v4.startActivityForResult

class KanbanFragment : BaseFragment<KanbanContract.View, KanbanContract.Presenter>(),
    KanbanContract.View {
    companion object {
        fun newInstance() = KanbanFragment().apply {
            this.arguments = Bundle()
        }
    }

    @Inject
    lateinit var pre: KanBanpresenter
    @Inject
    lateinit var layoutInf: LayoutInflater

    private val views = ArrayList<View>()
    private lateinit var o2oView: View
    private lateinit var waiMaiView: View
    private lateinit var goodRateView: View
    private lateinit var shejiaoView: View
    private lateinit var mendianJTView: View
    private lateinit var topMsg: View
    private lateinit var tlView: View
    private lateinit var ofenGoView: View
    private lateinit var xinzeng: View
    private lateinit var brandView: View
    private lateinit var chupinView: View
    private lateinit var danpinTijiView: View
    private lateinit var llContent: LinearLayout
    lateinit var ofenGoDay: String

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val cityAid = layoutInf.inflate(R.layout.item_kanban, null)
        cityAid.swf.initColor()
        cityAid.swf.setOnRefreshListener {
            pre.GetMarketList(0)
        }
        val item_all_utils = layoutInf.inflate(R.layout.item_all_utils, null)
        this.view!!.findViewById<ImageView>(R.id.ivArrow).setImageDrawable(
            ContextCompat.getDrawable(mActivity, R.mipmap.arrow_gray_bottom)!!.toColor(Color.WHITE))

        // The check is true when chooseMarket, its marketId or the id text is null or empty. Any
        // of these shows the all-areas label instead of a market name.
        this.view!!.findViewById<TextView>(R.id.tvQuyu).text = if (App.app.chooseMarket?.marketId?.isEmpty() != false) "全部区域" else App.app.chooseMarket?.marketName
        this.view!!.findViewById<TextView>(R.id.tvQuyu).setOnClickListener {
            this.startActivityForResult<ChooseQuYuActivity>(55)
        }
        // The add order fixes the page positions: 0 is this fragment's own board, 1 is the
        // all-utilities page. The radio listener and the page listener both rely on these two
        // indexes.
        views.add(cityAid)
        views.add(item_all_utils)
        this.view!!.findViewById<ViewPager>(R.id.vp_viewpager).adapter = KanBanPagerAdapter(views)
        initAllUtil(item_all_utils)
        // Page 0 is always cityAid because it is added first, so its llContent container is taken
        // from that page. Changing the add order moves this container and breaks the radio mapping
        // below.
        llContent = views[0].llContent
        this.view!!.findViewById<RadioGroup>(R.id.rbGroup).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_self_ban -> {
                    this.view!!.findViewById<ViewPager>(R.id.vp_viewpager).currentItem = 0
                }
                R.id.rb_all_util -> {
                    this.view!!.findViewById<ViewPager>(R.id.vp_viewpager).currentItem = 1
                }
            }
        }
        // keep the radio buttons in step with the swiped page
        this.view!!.findViewById<ViewPager>(R.id.vp_viewpager).addOnPageChangeListener { position ->
            this.view!!.findViewById<RadioGroup>(R.id.rbGroup)
                .check(if (position == 0) R.id.rb_self_ban else R.id.rb_all_util)
        }
        this.view!!.findViewById<ImageView>(R.id.ivedt).setOnClickListener {
            // The bottom add-module button uses the same request code 888, so both results come
            // back alike.
            this.startActivityForResult<IndexSortActivity>(888)
        }

        // Every lateinit module view is inflated before the first market list request goes out.
        iniViews()
        // Posting defers the spinner until the refresh layout has been attached and laid out. The
        // load request below is sent straight away in the same pass.
        cityAid.swf.post { cityAid.swf.isRefreshing = true }
        pre.GetMarketList(0)
    }


    /**
     * This dispatches a module's first load by its English name. Names not listed here load
     * nothing.
     */
    fun getData(nameEn: String) {
        when (nameEn) {
            "shop3race" -> {
                getMendianJTData("1")
            }
            "oftenGo" -> {
                // ofenGoDay is lateinit and is assigned only here. Reading it before an "oftenGo"
                // module has loaded throws.
                ofenGoDay = "1"
                getOfenGo(ofenGoDay)
            }
            "newAddComment" -> {
                getOtoData("1", "")
            }
            "item" -> {
                getDanpintijiData("1", "")
            }
            "brand" -> {
                pre.Brand()
            }
            "snsMedia" -> {
                getShejiaoData("30", "")
            }
            "waimaiComment" -> {
                getWaimaiData("1", "")
            }
            "serviceEnvironment" -> {
                getChupinData("1", "")
            }
            "backLoss" -> {
                getHuitoulishiData("1", "")
            }
            "goodRate" -> {
                getGoodRateData("1", "")
            }
        }
    }

    private fun iniViews() {
        o2oView = View.inflate(mActivity, R.layout.kanban_o2o, null)
        initOto(0)
        // This reuses the o2o layout with delivery-platform icons. Only three icons are set, so
        // the fourth slot is hidden.
        waiMaiView = View.inflate(mActivity, R.layout.kanban_o2o, null)
        waiMaiView.tvNameSH.text = "外卖平台"
        waiMaiView.i1.imageResource = R.mipmap.eleme
        waiMaiView.i2.imageResource = R.mipmap.meituanwaimai
        waiMaiView.i3.imageResource = R.mipmap.baiduwaimai
        waiMaiView.i4.visibility = View.GONE
        initOto(1)
        goodRateView = View.inflate(mActivity, R.layout.index_haopinglv, null)
        iniGoodRate()

        shejiaoView = View.inflate(mActivity, R.layout.index_shejiao, null)

        iniShejiao()

        chupinView = View.inflate(mActivity, R.layout.index_question, null)
        iniChuPin()

        danpinTijiView = View.inflate(mActivity, R.layout.index_danpin, null)
        iniDanpin()

        mendianJTView = View.inflate(mActivity, R.layout.index_mendian_jingtai, null)
        iniMendianJT()

        tlView = View.inflate(mActivity, R.layout.index_huitou_liushi, null)
        tlView.tvName8.text = "回头客&流失客"
        iniHuitouliushi()
        ofenGoView = View.inflate(mActivity, R.layout.index_ofen_go, null)
        iniOfenGo()
        xinzeng = View.inflate(mActivity, R.layout.item_kan_ban_bottom, null)
        xinzeng.ivXinzengMoudle.setOnClickListener {
            this.startActivityForResult<IndexSortActivity>(888)
        }

        brandView = View.inflate(mActivity, R.layout.index_brand, null)
        topMsg = View.inflate(mActivity, R.layout.index_xiaoxi, null)
        topMsg.setOnClickListener {
            IndexMsgCommentDetailActivity.actionStart(mActivity)
        }
        pre.YesterdayFu()
    }


    class KanBanPagerAdapter(private val views: ArrayList<View>) : PagerAdapter() {
        override fun isViewFromObject(view: View?, `object`: Any?): Boolean {
            return view == `object`
        }

        override fun getCount(): Int {
            return views.size
        }

        /**
         * Each page's view is itself the key object, which is why isViewFromObject can compare by
         * equality.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            container.addView(views[position])
            return views[position]
        }
    }

}
