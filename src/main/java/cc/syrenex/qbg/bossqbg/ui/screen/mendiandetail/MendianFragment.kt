/*
 * Shows a per-shop review summary for a chosen date range and city, where two column headers
 * re-sort the list. onViewCreated attaches a list adapter to the shared adapterData list. It then
 * requests the city list and the summary, and hooks up the date dialog, pull-to-refresh and city
 * popup so each calls getData. getData reads the shared fields mDay, mEndDay, isSevenDay and city,
 * resets the header UI and calls mPresenter.totallist. The loadShopSuccess callback refills
 * adapterData and rebinds the sort headers to the new result, while loadCityShopSuccess builds the
 * city popup whose picks set city and reload.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.mendiandetail

import android.app.Activity
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast

import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ui.BaseFragment
import cc.syrenex.qbg.bossqbg.ui.dialog.TimeDialog
import cc.syrenex.qbg.bossqbg.ui.screen.oto.CityAndShop
import cc.syrenex.qbg.bossqbg.ui.screen.views.NewMendianDetailActivity
import cc.syrenex.qbg.bossqbg.ui.view.BgPopWindow
import cc.syrenex.qbg.bossqbg.util.bigThanOneYear
import cc.syrenex.qbg.bossqbg.util.down
import cc.syrenex.qbg.bossqbg.util.formartTwo
import cc.syrenex.qbg.bossqbg.util.toLangShowFormart
import cc.syrenex.qbg.bossqbg.util.toParamsFormart
import cc.syrenex.qbg.bossqbg.util.up
import cc.syrenex.qbg.bossqbg.util.withDown
import cc.syrenex.qbg.bossqbg.util.withMyArrow
import cc.syrenex.qbg.bossqbg.util.withUp
import cc.syrenex.qbg.bossqbg.util.dp
import cc.syrenex.qbg.bossqbg.util.initColor
import cc.syrenex.qbg.bossqbg.util.scrollToPos

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import javax.inject.Inject

import kotlinx.android.synthetic.main.fr_mendian.*
import kotlinx.android.synthetic.main.single_recycleview.view.*

import org.joda.time.DateTime

class MendianFragment : BaseFragment<MendianFragmentContract.View, MendianFragmentContract.Presenter>(),
        MendianFragmentContract.View {

    override val layoutResId = R.layout.fr_mendian

    @Inject
    lateinit var inf: LayoutInflater

    @Inject
    lateinit var mPresenter: MendianFragmentPresenter

    private var shopPop: BgPopWindow? = null
    /**
     * The same list instance is passed to MendainAdapter, so every refill clears and adds into it
     * in place and then calls notifyDataSetChanged, rather than reassigning the field.
     */
    private var adapterData = arrayListOf<ShopBean>()

    /**
     * The default range is today plus the six days before it, seven days counting today: on the
     * 10th, mDay is the 4th.
     */
    internal var mDay = DateTime.now().minusDays(6)
    internal var mEndDay = DateTime.now()

    /**
     * When true, getData sends "7" as the day parameter and an empty end day, ignoring mDay and
     * mEndDay.
     */
    internal var isSevenDay = true

    /**
     * Built lazily on first tap. Confirm rejects a range that bigThanOneYear flags, leaving the
     * dialog open and state untouched, and otherwise switches to the custom range. The relabelled
     * cancel button restores the seven-day default; both paths reload.
     */
    private val timeDialog: TimeDialog by lazy {
        TimeDialog(mActivity).apply {
            cancle.text = "7天内"
            confirm.setOnClickListener {
                if (bigThanOneYear(formartTwo(startDate), formartTwo(endDate))) {
                    Toast.makeText(activity, "请选择一年内的数据", Toast.LENGTH_SHORT).show()

                } else {
                    isSevenDay = false
                    mDay = formartTwo(startDate)
                    mEndDay = formartTwo(endDate)
                    getData()
                    dismiss()
                }

            }
            cancle.setOnClickListener {
                isSevenDay = true
                mDay = DateTime.now().minusDays(6)
                mEndDay = DateTime.now()
                getData()
                dismiss()
            }
        }
    }

    /**
     * An empty city means all shops: getData shows the all-shops label and passes "" to the
     * presenter.
     */
    private var city = ""

    /**
     * super<...> selects the contract interface's inherited implementation for these three
     * methods.
     */
    override fun hideLoading() = super<MendianFragmentContract.View>.hideLoading()
    override fun showError(message: String?) = super<MendianFragmentContract.View>.showError(message)
    override fun showLoading() = super<MendianFragmentContract.View>.showLoading()

    override fun injectDependencies() = activityComponent.inject(this)

    override fun initPresenter() = mPresenter


    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        swipeRefreshLayout.initColor()

        recyclerView.layoutManager = LinearLayoutManager(mActivity)
        // The click reads the adapter's current data rather than a fixed list, so the opened
        // detail matches whatever sort order is showing.
        val adapter = MendainAdapter(adapterData).apply {
            setOnItemClickListener { a, _, position ->
                NewMendianDetailActivity.actionStart(mActivity,(a.data[position] as ShopBean).shopName)
            }
        }

        recyclerView.adapter= adapter

        mPresenter.getBranchShop()

        getData()

        tvMDay.setOnClickListener {
            timeDialog.apply {
                setCheckDate(mDay, mEndDay)
                show()
            }
        }
        swipeRefreshLayout.setOnRefreshListener {
            getData()
        }
        rlShops.setOnClickListener {
            shopPop?.show(rlShops)
        }
    }


    /**
     * Resets the filters and reloads. mDay and mEndDay keep their old values; they go unsent while
     * isSevenDay is true, but the dialog still preselects them next time.
     */
    fun ref() {
        city = ""
        // Until loadCityShopSuccess builds a new popup, tapping the shop row does nothing because
        // of the safe call on shopPop. No popup is built if the city list comes back empty.
        shopPop = null
        isSevenDay = true

        mPresenter.getBranchShop()
        getData()
    }

    internal fun getData() {
        // A new load shows result.list unsorted, so the column selection highlights and sort arrows are cleared.
        tvChanping.isSelected = false
        tvChanping.text = "差评量"
        tvhaoping.isSelected = false
        tvhaoping.text = "好评率"

        // The refreshing flag is queued through post instead of being set within this call.
        swipeRefreshLayout.post {
            swipeRefreshLayout.isRefreshing = true
        }

        // Seven-day mode yields day "7" and endDay "". A custom range yields both dates in
        // toParamsFormart form.
        var day = ""
        var endDay = ""
        if (isSevenDay) {
            tvMDay.text = ("七天内").withMyArrow()
            tvMDay.isSelected = false
            day = "7"
        } else {
            tvMDay.isSelected = true
            tvMDay.text = (mDay.toLangShowFormart() + "~" + mEndDay.toLangShowFormart()).withMyArrow()
            endDay = mEndDay.toParamsFormart()
            day = mDay.toParamsFormart()
        }

        if ("" == city) {
            tvAllMendian.text = "全部门店"
        } else {
            tvAllMendian.text = city
        }

        // Returns to the top so the reloaded list is not shown mid-scroll.
        recyclerView.scrollToPos(0)

        mPresenter.totallist(day,endDay,city)

    }

    /**
     * The spinner is stopped even for a null result, in which case the list and headers are left
     * as they were.
     */
    override fun loadShopSuccess(shopResBean: ShopResBean?) {

        swipeRefreshLayout.isRefreshing = false

        shopResBean?.let { result ->
            // Cycles the bad-review column: sorted, reversed, back to the default list
            tvChanping.setOnClickListener {

                // Tapping one column clears the other column's highlight and arrow, so at most one
                // sort indicator shows.
                tvhaoping.isSelected = false
                tvhaoping.text = "好评率"

                // s records whether this header stays highlighted; it is false only when going
                // back to the unsorted list.
                var s = true

                adapterData.clear()
                // The header's own text holds the sort state. Plain text leads to badSortList with
                // a down arrow, down leads to the reversed list with an up arrow, and up leads
                // back to result.list.
                if (tvChanping.text.toString().up()) {
                    tvChanping.text = "差评量"
                    adapterData.addAll(result.list)
                    s = false
                } else if (tvChanping.text.toString().down()) {
                    tvChanping.text = "差评量".withUp()
                    adapterData.addAll(result.badSortList.reversed())
                } else {
                    tvChanping.text = "差评量".withDown()
                    adapterData.addAll(result.badSortList)
                }
                tvChanping.isSelected = s

                adapterData.forEach {  }
                recyclerView.adapter.notifyDataSetChanged()
                recyclerView.scrollToPos(0)
            }

            // Cycles the good-rate column: sorted, reversed, back to the default list
            tvhaoping.setOnClickListener {

                tvChanping.isSelected = false
                tvChanping.text = "差评量"
                var s = true
                adapterData.clear()
                // Same text-driven cycle as the bad-review header, using sortList instead of
                // badSortList.
                if (tvhaoping.text.toString().up()) {
                    tvhaoping.text = "好评率"
                    adapterData.addAll(result.list)
                    s = false
                } else if (tvhaoping.text.toString().down()) {
                    tvhaoping.text = "好评率".withUp()
                    adapterData.addAll(result.sortList.reversed())
                } else {
                    tvhaoping.text = "好评率".withDown()
                    adapterData.addAll(result.sortList)
                }

                tvhaoping.isSelected = s

                adapterData.forEach {  }
                recyclerView.adapter.notifyDataSetChanged()
                recyclerView.scrollToPos(0)
            }

            // The shop count comes from the unsorted result.list, so sorting does not change it.
            tvMendianNum.text = ("(${result.list.size}家门店)").withMyArrow()
            adapterData.clear()
            adapterData.addAll(result.list)
            recyclerView.adapter.notifyDataSetChanged()
        }
    }

    override fun loadCityShopSuccess(data: CityAndShop?) {
        data?.let {
            if(!it.citys.isEmpty()){
                iniShop(it)
            }
        }
    }

    private fun iniShop(cityAndShop: CityAndShop) {
        // Inflated with no parent because the view is handed to the popup via setSelfView, not
        // added to this layout.
        val view = inf.inflate(R.layout.single_recycleview,null)
        view.recyclerView.layoutManager = LinearLayoutManager(mActivity)
        val leftAdapter = ShopAdapter(cityAndShop.citys).apply {
            setOnItemClickListener { _, _, pos ->
                city = if (pos == 0) "" else data[pos] as String
                this@MendianFragment.getData()
                shopPop!!.dismiss()
            }
        }
        view.recyclerView.adapter = leftAdapter

        shopPop = BgPopWindow(WPX, mActivity as Activity)
        // More than eight cities caps the height at dp(360); otherwise it is dp(45) per row. For
        // example, 5 cities give dp(225), and 9 cities give dp(360), the same as 8 rows.
        val i = if (cityAndShop.citys.size > 8) dp(360) else dp(45) * cityAndShop.citys.size
        shopPop?.setSelfView(view, i)
    }


    companion object {
        /**
         * Returns a fragment with an empty arguments bundle; no state is passed in.
         */
        fun newInstance(): MendianFragment {
            return MendianFragment().apply {
                arguments = Bundle().apply {

                }
            }
        }
    }

    /**
     * A count of zero shows "无评论" at 14sp in place of a rate, otherwise the good value plus "%" at
     * 20sp. The bad count is always shown, and both number views use App.app.tf.
     */
    class MendainAdapter(val shops: ArrayList<ShopBean>) : BaseQuickAdapter<ShopBean, BaseViewHolder>(R.layout.item_mendian, shops) {
        override fun convert(helper: BaseViewHolder, item: ShopBean) {
            helper.setText(cc.syrenex.qbg.R.id.tvShopName, item.shopName)
            if (item.count == 0) {
                helper.getView<TextView>(R.id.tvZongliang).textSize = 14f
                helper.setText(R.id.tvZongliang, "无评论")
            } else {
                helper.getView<TextView>(R.id.tvZongliang).textSize = 20f
                helper.setText(R.id.tvZongliang, item.good.toString() + "%")
            }
            helper.setText(R.id.tvRate, item.badCount.toString())
            helper.getView<TextView>(R.id.tvRate).typeface = App.app.tf
            helper.getView<TextView>(R.id.tvZongliang).typeface = App.app.tf
        }
    }

    /**
     * Binds each city string as one row of the popup list.
     */
    class ShopAdapter(data: ArrayList<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_sshop, data) {
        override fun convert(helper: BaseViewHolder, item: String) {
            helper.setText(cc.syrenex.qbg.R.id.tvShop, item)
        }
    }
}
