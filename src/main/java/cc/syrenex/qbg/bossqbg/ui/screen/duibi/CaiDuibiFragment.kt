/*
 * Shows a numbered list of foods for one pid and highlights the rows from the current branch.
 * newInstance puts branch and pid into the arguments. onViewCreated reads them and asks
 * CaiPresenter for data. The presenter answers through loadHotFoodSuccess, which rebuilds the
 * llFood container, and reload requests data for a new or the same pid.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.duibi

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ui.BaseFragment
import cc.syrenex.qbg.bossqbg.ui.screen.mendiandetail.ShopDetail

import javax.inject.Inject

class CaiDuibiFragment : BaseFragment<CContract.View, CContract.Presenter>(), CContract.View {
    override fun loadItems(shops: ArrayList<ShopDetail>?) {

    }

    /**
     * Compared with each Food.shopName to pick the highlight background; it is set in
     * onViewCreated, so reading it earlier throws.
     */
    lateinit var branch: String
    @Inject
    lateinit var mPresenter: CaiPresenter

    /**
     * mPresenter must already be injected through injectDependencies when this runs, or the
     * lateinit read throws.
     */
    override fun initPresenter(): CaiPresenter {
        return mPresenter
    }

    override val layoutResId = R.layout.ac_cai_duibi

    override fun injectDependencies() {
        activityComponent.inject(this)
    }

    override fun onViewCreated(view: android.view.View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        branch = arguments!!.getString("branch")
        pid = arguments!!.getString("pid")
        mPresenter.hotFood(pid)
    }


    /**
     * The pid from the arguments, or the last one given to reload(pid); reload() reuses it.
     */
    var pid = ""
    /**
     * Rows are cleared at once only when the pid changes. For the same pid the old rows stay until
     * a non-empty response replaces them, and a null or empty response leaves whatever is shown.
     */
    fun reload(pid: String) {
        if (pid != this.pid) view?.findViewById<LinearLayout>(R.id.llFood)?.removeAllViews()
        this.pid = pid
        mPresenter.hotFood(pid)
    }

    fun reload(){
        reload(pid)
    }

    override fun loadHotFoodSuccess(shops: ArrayList<Food>?) {
        shops?.let {
            if (it.isNotEmpty()) {
                // Removing the old rows first stops a second response from appending below the
                // first.
                view!!.findViewById<LinearLayout>(R.id.llFood).removeAllViews()
                var i = 1
                for (f in it) {
                    val v = View.inflate(mActivity, R.layout.item_food, null)
                    // The row of the current branch is highlighted
                    val color = if (f.shopName == branch) R.drawable.bg_green_out else R.drawable.bg_white
                    v.findViewById<RelativeLayout>(R.id.rlRoot).setBackgroundResource(color)
                    // i++ yields the value and then increments it, so the first Food is numbered 1
                    // and the second 2, in list order.
                    v.findViewById<TextView>(R.id.tvNum).text = "${i++}"
                    v.findViewById<TextView>(R.id.tvFoodName).text = f.foodName
                    v.findViewById<TextView>(R.id.tvShop).text = f.shopName
                    v.findViewById<TextView>(R.id.tvLiang).text = f.number
                    view!!.findViewById<LinearLayout>(R.id.llFood).addView(v)
                }
            }
        }
    }

    companion object {
        fun newInstance(branch: String = "", pid: String = ""): CaiDuibiFragment {
            val fr = CaiDuibiFragment()
            val b = Bundle()
            fr.arguments = b
            b.putString("branch", branch)
            b.putString("pid", pid)
            return fr
        }
    }
}
