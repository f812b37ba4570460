/*
 * Shows an endlessly paging top ViewPager with four image pages. When a page is selected, it
 * slides one of four scroll views out and another in. iniViews inflates the pages and attaches
 * TopPagerAdapter. listener reads and updates currentPos on each selection. TopPagerAdapter maps
 * any position onto the four views by position modulo their count.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.index

import android.animation.ObjectAnimator
import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ScrollView
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ui.MFragment
import cc.syrenex.qbg.bossqbg.util.GlideUtil
import com.example.kotlin.zsj.kotlindemo.util.addOnPageChangeListener

class NewIndexFragmentTwo : MFragment() {
    override val layoutResId: Int = R.layout.fr_new_index_fragment

    /**
     * Last selected pager position. It starts at 0 and is compared with each newly selected
     * position to choose the slide direction.
     */
    var currentPos: Int = 0
    val topViews = arrayListOf<View>()

    override fun iniViews() {
        var top1=View.inflate(mActivity,R.layout.index_top_lay,null)
        GlideUtil.load(mActivity,R.mipmap.icon_quanwangyuqing,top1.findViewById<ImageView>(R.id.ivTOP),20)
        var top2=View.inflate(mActivity,R.layout.index_top_lay,null)
        GlideUtil.load(mActivity,R.mipmap.icon_mendianjingtai,top2.findViewById<ImageView>(R.id.ivTOP),20)
        var top3=View.inflate(mActivity,R.layout.index_top_lay,null)
        GlideUtil.load(mActivity,R.mipmap.icon_wentitoushi,top3.findViewById<ImageView>(R.id.ivTOP),20)
        var top4=View.inflate(mActivity,R.layout.index_top_lay,null)
        GlideUtil.load(mActivity,R.mipmap.icon_yonghuhuaxiang,top4.findViewById<ImageView>(R.id.ivTOP),20)

        // Insertion order fixes which image appears at each position modulo 4; for example,
        // position 1 shows top3's image, not top2's.
        topViews.add(top1)
        topViews.add(top3)
        topViews.add(top2)
        topViews.add(top4)

        view!!.findViewById<ViewPager>(R.id.topVp).adapter=TopPagerAdapter(topViews)


    }

    override fun listener() {

        view!!.findViewById<ViewPager>(R.id.topVp).apply {
            addOnPageChangeListener {
                onPageSelected{
                    // Maps the previous position to its scroll view by position modulo 4; for
                    // example, currentPos 5 gives 1, which selects sv2.
                    val lastView=when(currentPos%4){
                        0->view!!.findViewById<ScrollView>(R.id.sv1)
                        1->view!!.findViewById<ScrollView>(R.id.sv2)
                        2->view!!.findViewById<ScrollView>(R.id.sv3)
                        else->view!!.findViewById<ScrollView>(R.id.sv4)
                    }
                    val currentView=when(it%4) {
                        0 -> view!!.findViewById<ScrollView>(R.id.sv1)
                        1 -> view!!.findViewById<ScrollView>(R.id.sv2)
                        2 -> view!!.findViewById<ScrollView>(R.id.sv3)
                        else -> view!!.findViewById<ScrollView>(R.id.sv4)
                    }

                    // A higher position slides the old view left by the width from getWPX while
                    // the new one enters from the right. A lower or equal position mirrors both
                    // animations.
                    if (it>currentPos){
                        ObjectAnimator.ofFloat(lastView,View.TRANSLATION_X,0f, -getWPX().toFloat()).start()
                        ObjectAnimator.ofFloat(currentView,View.TRANSLATION_X,getWPX().toFloat(),0f).start()
                    }else{
                        ObjectAnimator.ofFloat(lastView,View.TRANSLATION_X,0f, getWPX().toFloat()).start()
                        ObjectAnimator.ofFloat(currentView,View.TRANSLATION_X,-getWPX().toFloat(),0f).start()
                    }
                    // Saved after both animations so the next selection compares against this
                    // page.
                    currentPos=it


                }
            }
        }

    }
    class TopPagerAdapter(val views:ArrayList<View>):PagerAdapter(){
        override fun isViewFromObject(view: View?, `object`: Any?): Boolean {
            return view==`object`
        }

        // Effectively endless paging; pages reuse the views by position modulo their count
        override fun getCount(): Int {
            return Int.MAX_VALUE
        }

        override fun destroyItem(container: ViewGroup?, position: Int, `object`: Any?) {
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val niv=views[position%views.size]
            // A view can have only one parent, and the same view serves every position with equal
            // remainder. It is therefore detached first, because destroyItem never removes it.
            if (niv.parent!=null){
                (niv.parent as ViewGroup).removeView(niv)
            }
            container.addView(niv)
            return niv
        }

    }


    companion object {

        /**
         * Attaches an empty argument Bundle.
         */
        fun newInstance(): NewIndexFragmentTwo {
            val fr = NewIndexFragmentTwo()
            val args = Bundle()
            fr.setArguments(args)
            return fr
        }
    }


}
