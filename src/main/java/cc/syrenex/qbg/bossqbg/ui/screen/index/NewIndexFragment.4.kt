package cc.syrenex.qbg.bossqbg.ui.screen.index

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Handler
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ni.bean.IndeAdapterBean
import cc.syrenex.qbg.bossqbg.ui.MFragment
import cc.syrenex.qbg.bossqbg.ui.view.SampleWordAdapter
import cc.syrenex.qbg.bossqbg.ui.view.ViewPagerSlide
import cc.syrenex.qbg.bossqbg.ui.view.WordCloud
import cc.syrenex.qbg.bossqbg.util.dp
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.github.chrisbanes.photoview.PhotoView
import unnamed.log

class NewIndexFragment : MFragment() {

    lateinit var adapter: Thisdapter
    val mHandler = Handler()

    private fun topVP(pppos: Int) {
        log(this, "topVP---vp---pppos=" + pppos)
        adapter.setPos(pppos)
        val ss = view!!.findViewById<RecyclerView>(R.id.recy).adapter as BaseQuickAdapter<IndeAdapterBean, BaseViewHolder>

        val sda = ss.getViewByPosition(1, R.id.viewpager)
        if (sda != null) {
            val zz = adapter.data[1] as IndeAdapterBean
            zz.change = true
            val sadasd = sda as ViewPagerSlide
            val zzzzzp = sadasd.currentItem
            var dsh = 0
            // Six pages map onto four radio buttons: 0 and 4 select rb4, 1 and 5 select rb1. The
            // matching index also sets the pager height.
            when (zzzzzp) {
                0, 4 -> {
                    view!!.findViewById<RadioButton>(R.id.rb4).isChecked = true
                    dsh = 0
                }
                1, 5 -> {
                    view!!.findViewById<RadioButton>(R.id.rb1).isChecked = true
                    dsh = 1
                }
                2 -> {
                    view!!.findViewById<RadioButton>(R.id.rb2).isChecked = true
                    dsh = 2
                }
                3 -> {
                    view!!.findViewById<RadioButton>(R.id.rb3).isChecked = true
                    dsh = 3
                }
            }
            sadasd.resetHeight(dsh)

            adapter.setPos(pppos)
            val zz2 = adapter.data[0] as IndeAdapterBean
            zz2.change = true
            val lll = (view!!.findViewById<RecyclerView>(R.id.recy).layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
            // When the list is scrolled past its first row, the top pager is not paged. The list
            // jumps to row 1 and row 0 is rebound instead.
            if (lll != 0) {
                lastPos = pppos
                view!!.findViewById<RecyclerView>(R.id.recy).scrollToPosition(1)
                adapter.notifyItemChanged(0)
            } else {
                val vvv = ss.getViewByPosition(0, R.id.viewpager)
                if (vvv != null) {
                    val zz3 = adapter.data[0] as IndeAdapterBean
                    zz3.change = true
                    val pppp = vvv as ViewPager
                    val vp = pppp.currentItem
                    val thisP: Int
                    // A new position lower than lastPos pages back by one. Any other value pages
                    // forward by one.
                    thisP = if (lastPos > pppos) {
                        vp - 1
                    } else {
                        vp + 1
                    }
                    // The page change waits 300 ms and then stores the page index, not pppos, as
                    // lastPos.
                    mHandler.postDelayed({
                        pppp.currentItem = thisP
                        lastPos = thisP
                    }, 300)
                }
            }
        }
    }

    internal fun bottomVP(pppos: Int) {
        val view = getView()!!.findViewById<RecyclerView>(R.id.recy)
        val adapter = view.adapter as BaseQuickAdapter<IndeAdapterBean, BaseViewHolder>
        val vvv = adapter.getViewByPosition(1, R.id.viewpager)
        if (vvv != null) {
            val pppp: ViewPagerSlide = vvv as ViewPagerSlide
            var dsh = 0
            val zz = this.adapter.data.get(1) as IndeAdapterBean
            this.adapter.setPos(pppos)
            zz.change = true
            val vp = pppp.currentItem
            val thisP: Int
            if (lastPos > pppos) {
                // Six pages wrap modulo 6, so moving forward from page 5 lands on 0. Pages 4 and 5
                // reuse the radio button and height of pages 0 and 1.
                thisP = (vp - 1) % 6
            } else {
                thisP = (vp + 1) % 6
            }
            pppp.currentItem = thisP
            val zzzzzp = pppp.currentItem
            when (zzzzzp) {
                0, 4 -> {
                    getView()!!.findViewById<RadioButton>(R.id.rb4).isChecked = true
                    dsh = 0
                }
                1, 5 -> {
                    getView()!!.findViewById<RadioButton>(R.id.rb1).isChecked = true
                    dsh = 1
                }
                2 -> {
                    getView()!!.findViewById<RadioButton>(R.id.rb2).isChecked = true
                    dsh = 2
                }
                3 -> {
                    getView()!!.findViewById<RadioButton>(R.id.rb3).isChecked = true
                    dsh = 3
                }
            }
            // The requested position is stored, not the page, so the next call compares positions.
            lastPos = pppos
            pppp.resetHeight(dsh)
        }
    }


    // Lays out the word cloud invisibly, then renders it into a bitmap shown in the photo view.
    private fun showBigWorldCloud(ll: LinearLayout, d: ArrayList<ArrayList<String>>){
        val v = View.inflate(mActivity, R.layout.single_world_cloud, null)

        v.findViewById<WordCloud>(R.id.sssssw).setAdapter(SampleWordAdapter(d, 2))

        ll.addView(v)

        // INVISIBLE keeps the view in layout so it still gets measured while hidden.
        v.visibility = View.INVISIBLE

        // Posting waits for the layout pass, so the view has a size when it is drawn.
        v.post {
            val width = wPX
            val height = dp(240)

            // The bitmap is screen width by 240dp. RGB_565 has no alpha channel, so transparent
            // areas come out opaque.
            val bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)

            val c = Canvas(bmp)

            v.draw(c)

            view!!.findViewById<PhotoView>(R.id.photoView).setImageBitmap(bmp)
        }


    }

    /**
     * Previous position, compared against the new one to choose the paging direction.
     */
    private var lastPos: Int = 0
}
