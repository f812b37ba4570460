package cc.syrenex.qbg.bossqbg.ui.screen.index

import android.os.Bundle
import android.os.Handler
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView

import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ni.bean.IndeAdapterBean
import cc.syrenex.qbg.bossqbg.ui.MFragment
import cc.syrenex.qbg.bossqbg.ui.view.KequnView
import cc.syrenex.qbg.bossqbg.ui.view.YuqingView
import cc.syrenex.qbg.bossqbg.util.GlideUtil
import cc.syrenex.qbg.bossqbg.util.color
import cc.syrenex.qbg.bossqbg.util.initColor

//主页
class NewIndexFragment : MFragment() {
    private var topPos = 0
    private val bottomViews = ArrayList<View>()
    private val topViews = ArrayList<View>()

    /**
     * These lateinit fields are set only inside iniViews; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: Thisdapter
    private val mHandler = Handler()
    lateinit var questionView: View//问答
    lateinit var jingtaiView: View//经态
    private lateinit var yuqingView1: YuqingView
    private lateinit var yuqingView2: YuqingView
    private lateinit var kequnView1: KequnView
    private lateinit var kequnView2: KequnView


    companion object {
        fun newInstance(): NewIndexFragment {
            val fr = NewIndexFragment()
            // An empty Bundle keeps arguments non-null for code that reads it.
            fr.arguments = Bundle()
            return fr
        }
    }
    override fun iniViews() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swf).initColor()
        // rb1 starts checked so one option is selected before any data arrives.
        requireView().findViewById<RadioButton>(R.id.rb1).isChecked = true
        requireView().findViewById<RecyclerView>(R.id.recy).layoutManager = LinearLayoutManager(getMActivity())
        val d1 = View.inflate(getMActivity(), R.layout.index_top_lay, null).apply {
            GlideUtil.load(getMActivity(), R.mipmap.icon_quanwangyuqing, findViewById<ImageView>(R.id.ivTOP), 20)
        }
        val d2 = View.inflate(getMActivity(), R.layout.index_top_lay, null).apply {
            GlideUtil.load(getMActivity(), R.mipmap.icon_mendianjingtai, findViewById(R.id.ivTOP), 20)
        }
        val d3 = View.inflate(getMActivity(), R.layout.index_top_lay, null).apply {
            GlideUtil.load(getMActivity(), R.mipmap.icon_wentitoushi, findViewById(R.id.ivTOP), 20)
        }
        val d4 = View.inflate(getMActivity(), R.layout.index_top_lay, null).apply {
            GlideUtil.load(getMActivity(), R.mipmap.icon_yonghuhuaxiang, findViewById(R.id.ivTOP), 20)
        }
        // topViews holds 12 entries: three rounds of the same four icons in one fixed order. Each
        // entry is a separate inflated view because a View can have only one parent.
        topViews.add(d4)
        topViews.add(d1)
        topViews.add(d3)
        topViews.add(d2)
        val d11 = View.inflate(getMActivity(), R.layout.index_top_lay, null).apply {
            GlideUtil.load(getMActivity(), R.mipmap.icon_quanwangyuqing, findViewById(R.id.ivTOP), 20)
        }
        val d21 = View.inflate(getMActivity(), R.layout.index_top_lay, null).apply {
            GlideUtil.load(getMActivity(), R.mipmap.icon_mendianjingtai, findViewById(R.id.ivTOP), 20)
        }
        val d31 = View.inflate(getMActivity(), R.layout.index_top_lay, null).apply {
            GlideUtil.load(getMActivity(), R.mipmap.icon_wentitoushi, findViewById(R.id.ivTOP), 20)
        }
        val d41 = View.inflate(getMActivity(), R.layout.index_top_lay, null).apply {
            GlideUtil.load(getMActivity(), R.mipmap.icon_yonghuhuaxiang, findViewById(R.id.ivTOP), 20)
        }
        topViews.add(d41)
        topViews.add(d11)
        topViews.add(d31)
        topViews.add(d21)
        val d12 = View.inflate(getMActivity(), R.layout.index_top_lay, null).apply {
            GlideUtil.load(getMActivity(), R.mipmap.icon_quanwangyuqing, findViewById(R.id.ivTOP), 20)
        }
        val d22 = View.inflate(getMActivity(), R.layout.index_top_lay, null).apply {
            GlideUtil.load(getMActivity(), R.mipmap.icon_mendianjingtai, findViewById(R.id.ivTOP), 20)
        }
        val d32 = View.inflate(getMActivity(), R.layout.index_top_lay, null).apply {
            GlideUtil.load(getMActivity(), R.mipmap.icon_wentitoushi, findViewById(R.id.ivTOP), 20)
        }
        val d42 = View.inflate(getMActivity(), R.layout.index_top_lay, null).apply {
            GlideUtil.load(getMActivity(), R.mipmap.icon_yonghuhuaxiang, findViewById(R.id.ivTOP), 20)
        }
        topViews.add(d42)
        topViews.add(d12)
        topViews.add(d32)
        topViews.add(d22)
        //底部数据初始化
        bottomViews.add(KequnView(this, requireView().findViewById(R.id.swf), getGson(),11).apply {
            kequnView1 = this
        })
        bottomViews.add(YuqingView(this, requireView().findViewById(R.id.swf), getGson(),0,requireView().findViewById(R.id.rlB), requireView().findViewById(R.id.photoView),getMsgDialog()).apply {
            yuqingView1 = this
        })
        bottomViews.add(View.inflate(getMActivity(), R.layout.item_quest_toushi, null).apply {
            questionView = this
            // Focus is requested 2000 ms later on the main thread. questionView is assigned on the
            // line above, so the runnable never sees it uninitialized.
            mHandler.postDelayed(object : Runnable {
                override fun run() {
                    questionView.findViewById<TextView>(R.id.tvJinqitianQuest).isFocusableInTouchMode = true
                    questionView.findViewById<TextView>(R.id.tvJinqitianQuest).requestFocus()
                }
            }, 2000)

            // The span covers indices 4 to 5, the two characters just before "Top5"; if this text
            // changes, the offsets must change with it.
            val s = SpannableString("顾客提及增量Top5")
            val color = ForegroundColorSpan(color(R.color.mainGreen))
            s.setSpan(color, 4, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            findViewById<TextView>(R.id.tvDanpinQusstiem).text = s

            val ss = SpannableString("顾客提及减量Top5")
            val sss = ForegroundColorSpan(color(R.color.noHuifu))
            ss.setSpan(sss, 4, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            findViewById<TextView>(R.id.tvDanpinShizz).text = ss
            findViewById<TextView>(R.id.tvChupinNum).typeface = App.app.tf
            findViewById<TextView>(R.id.tvFuwuNum).typeface = App.app.tf
            findViewById<TextView>(R.id.tvhunajingNum).typeface = App.app.tf
        })

        bottomViews.add(View.inflate(getMActivity(), R.layout.index_mendianjingtai, null).apply {
            jingtaiView = this
        })

        bottomViews.add(KequnView(this, requireView().findViewById(R.id.swf), getGson(),11).apply {
            kequnView2 = this
        })

        bottomViews.add(YuqingView(this, requireView().findViewById(R.id.swf), getGson(),0,requireView().findViewById(R.id.rlB),requireView().findViewById(R.id.photoView),getMsgDialog()).apply {
            yuqingView2 = this
        })
        // The list has exactly two items, with types 11 and 12.
        val data=ArrayList<IndeAdapterBean>()
        data.add(IndeAdapterBean(11))
        data.add(IndeAdapterBean(12))
        // The adapter gets a copy of topPos, so the first callback writes changes back to keep
        // this field in step.
        adapter = Thisdapter(data,topPos,getWPX(), topViews, bottomViews,{ topPos = it },{ topVP(it) }, requireView().findViewById<View>(R.id.viewTouch))
        adapter.bindToRecyclerView(requireView().findViewById<RecyclerView>(R.id.recy))
        // This runs last so that every lateinit view field is set before any refresh logic can
        // touch it.
        refresh()
    }
}
