/*
 * Lets the user choose and order modules in one list with a selected section and an unselected
 * section. Type 1 rows are the two section headers, type 2 rows are group titles in the unselected
 * section, and type 0 rows are modules. getData fills mDatas from the server and also fills
 * comeDatas and the mDatasNormal snapshot. Button clicks and drag ends then rearrange mDatas,
 * refresh the adapter and call SaveModule, which posts the checked modules' names in list order.
 * Each time, the index p of the unselected header, found by its nameZn, is what divides the list
 * into the two sections.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.index

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.widget.Button
import android.widget.ImageView

import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.Constant
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.adapter.BaseHeaderDragAdapter
import cc.syrenex.qbg.bossqbg.ni.bean.BaseReq
import cc.syrenex.qbg.bossqbg.ni.bean.MoudleSelect
import cc.syrenex.qbg.bossqbg.ui.MActivity

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.example.kotlin.zsj.kotlindemo.util.DelegatesExt
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.oushangfeng.pinnedsectionitemdecoration.PinnedHeaderItemDecoration

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import unnamed.log

class IndexSortActivity : MActivity() {
    override val layoutResId: Int = R.layout.ac_zixuan

    /**
     * Set by SaveModule; once true, every exit path sets result -1 (Activity.RESULT_OK) so the
     * caller can tell the selection or order changed.
     */
    var isMoved = false
    override fun finish() {
        if (isMoved) setResult(- 1)
        super.finish()
    }

    override fun onBackPressed() {
        if (isMoved) setResult(- 1)
        super.onBackPressed()
    }

    override fun iniView() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            if (isMoved) setResult(- 1)
            finish()
        }
        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(mActivity)
        // Rows of type 1, the two section headers, stay pinned at the top while scrolling.
        findViewById<RecyclerView>(R.id.rv).addItemDecoration(PinnedHeaderItemDecoration.Builder(1).enableDivider(false)
                .disableHeaderClick(false)
                .create())
        // getData only subscribes here; its result is posted to the main thread, so it runs after
        // iniView returns, by which time adapter is assigned below.
        getData()
        // The adapter is given mDatas itself; all later edits change mDatas in place and then call
        // notifyDataSetChanged.
        adapter = ThisAdapter(mDatas)
        // Fired by the check button registered in convert; the third argument is the row position.
        // Inside the firstOrNull lambdas, it is a row, while it.id in the if below is the clicked
        // view.
        adapter.setOnItemChildClickListener { _, it, toPos ->
            val movedItem = mDatas[toPos]
            val o1 = mDatas.firstOrNull { it.type == 1 && it.nameZn == "未选功能" }
            // Rows above p are selected, rows below it are unselected.
            val p = mDatas.indexOf(o1)
            if (it.id == R.id.btn_cheeck) {
                if (movedItem.checked) {
                    movedItem.checked = false
                    // Looks for the visible title of the module's group, matched by fModule;
                    // titles are always created with checked false, so the extra test does not
                    // exclude them.
                    val d = mDatas.firstOrNull { it.type == 2 && it.nameEn == movedItem.fModule && ! it.checked }
                    if (d == null) {
                        // The group has no title on screen because it had no unselected rows, so
                        // its title is taken from comeDatas.
                        val a = comeDatas.firstOrNull { it.type == 2 && movedItem.fModule == it.nameEn }
                        if (a != null) {
                            mDatas.remove(movedItem)
                            // Removing the row from above p shifts the header to p - 1, so
                            // inserting the module at p and then the title at p gives header,
                            // title, module. E.g. header at 3, module at 1: after removal the
                            // header is at 2, the module goes to 3, and the title to 3, pushing
                            // the module to 4.
                            mDatas.add(p, movedItem)
                            mDatas.add(p, Item(a.nameEn, a.nameZn,null,null, false, 2))
                        }
                    } else {
                        mDatas.remove(movedItem)
                        val titleIndex = mDatas.indexOf(d)
                        mDatas.add(titleIndex + 1, movedItem)
                    }
                    // mDatasNormal records this arrangement so a later disallowed drop can be
                    // undone.
                    mDatasNormal.clear()
                    mDatasNormal.addAll(mDatas)
                } else {
                    movedItem.checked = true
                    mDatas.remove(movedItem)
                    // The row comes from below p, so p is unchanged and the module lands just
                    // before the header, at the end of the selected section.
                    mDatas.add(p, movedItem)
                    val d = mDatas.firstOrNull { it.type == 2 && it.nameEn == movedItem.fModule }
                    if (d != null) {
                        val s = mDatas.firstOrNull { it.type == 0 && it.fModule == d.nameEn && ! it.checked }
                        // The module now counts as checked, so the title is removed once no
                        // unchecked module of that group remains.
                        if (s == null) mDatas.remove(d)
                    }
                    mDatasNormal.clear()
                    mDatasNormal.addAll(mDatas)
                }
                adapter.notifyDataSetChanged()
                SaveModule()
            }
        }

        // Shared by the drag start and end callbacks; holds the position the dragged row started
        // from.
        var fromPos: Int = 0
        val onItemDragListener1 = object : OnItemDragListener {

            override fun onItemDragMoving(source: RecyclerView.ViewHolder?, from: Int, target: RecyclerView.ViewHolder?, to: Int) {
            }

            override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
                fromPos = pos
            }

            override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder?, toPos: Int) {
                // This code treats mDatas as already reordered by the drag, so p is the header's
                // index after the move and mDatas[toPos] is the dragged row.
                val o1 = mDatas.firstOrNull { it.type == 1 && it.nameZn == "未选功能" }
                val p = mDatas.indexOf(o1)
                // A drop at index 0 would put a row above the selected header, so the last
                // recorded arrangement is restored instead.
                if (toPos == 0) {
                    mDatas.clear()
                    mDatas.addAll(mDatasNormal)
                } else if (p > toPos) {//自选区域
                    // Covers both reordering inside the selected section and moving a row up from
                    // the unselected one. E.g. dragging X to 2 in [header, A, B, header2, title,
                    // X] gives [header, A, X, B, header2, title]; p is 4 > 2, X is checked and its
                    // now empty title is removed.
                    val movedItem = mDatas[toPos]
                    movedItem.checked = true
                    val d = mDatas.firstOrNull { it.type == 2 && it.nameEn == movedItem.fModule }
                    if (d != null) {
                        val s = mDatas.firstOrNull { it.type == 0 && it.fModule == d.nameEn && ! it.checked }
                        if (s == null) mDatas.remove(d)
                    }
                    mDatasNormal.clear()
                    mDatasNormal.addAll(mDatas)
                } else if (fromPos <= p) {//未选区域
                    val movedItem = mDatas[toPos]
                    movedItem.checked = false
                    val d = mDatas.firstOrNull { it.type == 2 && it.nameEn == movedItem.fModule && ! it.checked }
                    if (d == null) {
                        val a = comeDatas.firstOrNull { it.type == 2 && movedItem.fModule == it.nameEn }
                        if (a != null) {
                            mDatas.remove(movedItem)
                            // The row sits below p, so removing it leaves p unchanged; both
                            // inserts at p + 1 place the title right after the header, followed by
                            // the module.
                            mDatas.add(p + 1, movedItem)
                            mDatas.add(p + 1, Item(a.nameEn, a.nameZn,null,null, false, 2))
                        }
                    } else {
                        val titleIndex = mDatas.indexOf(d)
                        mDatas.remove(movedItem)
                        mDatas.add(titleIndex + 1, movedItem)
                    }
                    mDatasNormal.clear()
                    mDatasNormal.addAll(mDatas)
                } else {
                    // The row started and ended in the unselected section, where order is not
                    // kept, so the recorded arrangement is restored.
                    mDatas.clear()
                    mDatas.addAll(mDatasNormal)
                }
                adapter.notifyDataSetChanged()
                // SaveModule runs for every drop, including restored ones, so any drag sets
                // isMoved.
                SaveModule()
            }

        }

        val itemDragAndSwipeCallback1 =
                object : ItemDragAndSwipeCallback(adapter) {
                    // Accepts every target, so rows can pass over header and title rows;
                    // onItemDragEnd decides what the drop means.
                    override fun onMove(recyclerView: RecyclerView?, source: RecyclerView.ViewHolder?, target: RecyclerView.ViewHolder?): Boolean {
                        return true
                    }
                }
        val itemTouchHelper = ItemTouchHelper(itemDragAndSwipeCallback1)
        itemTouchHelper.attachToRecyclerView(findViewById<RecyclerView>(R.id.rv))
        // Rows are dragged by their root view after a long press, matching the hint shown in the
        // first header.
        adapter.enableDragItem(itemTouchHelper, cc.syrenex.qbg.R.id.root, true);
        adapter.setOnItemDragListener(onItemDragListener1)

        findViewById<RecyclerView>(R.id.rv).adapter = adapter
    }

    override fun listener() {

    }

    lateinit var adapter: ThisAdapter

    /**
     * Rows currently shown, in display order.
     */
    private val mDatas = arrayListOf<Item>()
    /**
     * Copy of the last arrangement accepted by a click or drop; disallowed drops copy it back into
     * mDatas.
     */
    private val mDatasNormal = arrayListOf<Item>()
    /**
     * Layout as first loaded: headers, selected modules and every group title with its modules,
     * including groups with no modules. Used only to find a group title to re-add.
     */
    private val comeDatas = arrayListOf<Item>()

    private fun getData() {
        showLoad()
        dis.add(token
                .subscribeOn(Schedulers.io())
                .flatMap(Function<String, Observable<JsonObject>> {
                    // The device id comes from a stored preference and is empty when none has been
                    // saved.
                    var deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
                    val a = BaseReq()
                    a.idfv = deviceId
                    a.uid = App.app.userInfo?.uid
                    a.shop = App.app.userInfo?.shopNameEn
                    a.token = it
                    log("---------------请求书=" + oc.toString() + "--------" + oc.dispatcher().runningCallsCount() + "---------------最大数=" + oc.dispatcher().maxRequests + "----maxRequestsPerHost=" + oc.dispatcher().maxRequestsPerHost)
                    return@Function apiService.GetModule(a)
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    // Nothing is built when the response is not a success, so the list stays
                    // empty.
                    if (isSuccess(it)) {
                        val bean: Bean = gson.fromJson<Bean>(it.get("data"), object : TypeToken<Bean>() {}.type)
                        // First header: nameEn holds the drag hint, which the type 1 layout shows
                        // in its second text view.
                        mDatas.add(Item("（长按并拖动可改变顺序）", "已选功能", null,null, false, 1))

                        // Each selected module is marked checked here; SaveModule, the click
                        // handler and the drag logic all use this flag to tell the sections apart.
                        bean.selected.forEach { it -> it.checked = true }
                        val a1 = bean.selected
                        mDatas.addAll(a1);
                        mDatas.add(Item("", "未选功能", null,null, false, 1))
                        // At this point comeDatas holds the same headers and selected rows as
                        // mDatas.
                        comeDatas.addAll(mDatas)

                        var d: Item?
                        val nameZh = bean.noSelected.opinion.nameZh
                        val nameEn = bean.noSelected.opinion.nameEn
                        d = Item(nameEn, nameZh,null,null, false, 2)
                        // A group title is shown only when its group has modules, but comeDatas
                        // keeps it either way, so it can be re-added later; the next three groups
                        // follow the same pattern.
                        if (! bean.noSelected.opinion.list.isEmpty()) {
                            mDatas.add(d)
                            mDatas.addAll(bean.noSelected.opinion.list)
                        }
                        comeDatas.add(d)
                        comeDatas.addAll(bean.noSelected.opinion.list)

                        val nameZh1 = bean.noSelected.problem.nameZh
                        val nameEn1 = bean.noSelected.problem.nameEn
                        d = Item(nameEn1, nameZh1, null,null,false, 2)
                        if (! bean.noSelected.problem.list.isEmpty()) {
                            mDatas.add(d)
                            mDatas.addAll(bean.noSelected.problem.list)
                        }
                        comeDatas.add(d)
                        comeDatas.addAll(bean.noSelected.problem.list)

                        val nameZh2 = bean.noSelected.race.nameZh
                        val nameEn2 = bean.noSelected.race.nameEn
                        d = Item(nameEn2, nameZh2, null,null,false, 2)
                        if (! bean.noSelected.race.list.isEmpty()) {
                            mDatas.add(d)
                            mDatas.addAll(bean.noSelected.race.list)
                        }
                        comeDatas.add(d)
                        comeDatas.addAll(bean.noSelected.race.list)

                        val nameZh3 = bean.noSelected.customers.nameZh
                        val nameEn3 = bean.noSelected.customers.nameEn
                        d = Item(nameEn3, nameZh3, null,null,false, 2)
                        if (! bean.noSelected.customers.list.isEmpty()) {
                            mDatas.add(d)
                            mDatas.addAll(bean.noSelected.customers.list)
                        }
                        comeDatas.add(d)
                        comeDatas.addAll(bean.noSelected.customers.list)
                        // The loaded list becomes the first arrangement a disallowed drop can
                        // return to.
                        mDatasNormal.addAll(mDatas)
                        adapter.notifyDataSetChanged()
                    }
                }, Consumer { disMissLoad() }, Action { disMissLoad() }))
    }

    /**
     * Sets isMoved before the request starts, so the result reported on exit does not depend on
     * the server reply.
     */
    private fun SaveModule() {
        isMoved = true
        // Only checked module rows are sent, in their current list order, so the server receives
        // the new ordering. The list is copied here on the main thread before the request starts.
        val selectedModules = mDatas.filter { it.type == 0 && it.checked }.map(Item::nameEn)
        // The reply is only passed to isSuccess and errors go to an empty consumer, so the list is
        // never changed by the save.
        dis.add(token
                .subscribeOn(Schedulers.io())
                .flatMap(Function<String, Observable<JsonObject>> {
                    var deviceId: String by DelegatesExt.preference(Constant.DEVICE_ID, "")
                    val a = MoudleSelect()
                    a.idfv = deviceId
                    a.uid = App.app.userInfo?.uid
                    a.shop = App.app.userInfo?.shopNameEn ?: ""
                    a.selected = arrayListOf()
                    a.selected.addAll(selectedModules)
                    a.token = it
                    return@Function apiService.SaveModule(a)
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    isSuccess(it)
                }, Consumer { }))
    }

    /**
     * Binds the three row types registered in init; their numbers match the Item.type values used
     * throughout the activity.
     */
    class ThisAdapter(mDatas: ArrayList<Item>) : BaseHeaderDragAdapter<Item>(mDatas) {
        override fun convert(helper: BaseViewHolder, item: Item) {
            when (helper.itemViewType) {
                1 -> {
                    helper.setText(R.id.tvName9, item.nameZn)
                    helper.setText(R.id.tvTime4, item.nameEn)
                }
                0 -> {
                    helper.setText(cc.syrenex.qbg.R.id.tvTitle, item.nameZn)
                    helper.setImageResource(cc.syrenex.qbg.R.id.ivPic, drawabl(item.nameEn))
                    helper.setText(cc.syrenex.qbg.R.id.tvDesc, item.shortDesc)
                    val v = helper.getView<Button>(R.id.btn_cheeck)
                    v.isSelected = item.checked
                    // Taps on this button go to the item child click listener set in iniView, with
                    // the row position.
                    helper.addOnClickListener(R.id.btn_cheeck)
                }
                2 -> {
                    helper.setText(R.id.tvSmallTitle, item.nameZn)
                }
            }
        }

        /**
         * Maps a module's nameEn to its icon; null or any name not listed returns 0.
         */
        private fun drawabl(str: String?): Int {
            var str1 = 0
            when (str) {
                "shop3race" -> str1 = R.mipmap.icon_mendiansangongli
                "oftenGo" -> str1 = R.mipmap.icon_offen_go
                "productProblems" -> str1 = R.mipmap.icon_chupin
                "newAddComment" -> str1 = R.mipmap.icon_otwoo_pingtai
                "item" -> str1 = R.mipmap.icon_danpintiji
                "brand" -> str1 = R.mipmap.icon_pinpaishangqing
                "snsMedia" -> str1 = R.mipmap.icon_shejiaomeiti
                "waimaiComment" -> str1 = R.mipmap.waimai
                "serviceEnvironment" -> str1 = R.mipmap.icon_huanjing_fuwu
                "backLoss" -> str1 = R.mipmap.icon_huitouke
                "goodRate" -> str1 = R.mipmap.icon_haoping
            }
            return str1
        }

        init {
            addItemType(0, R.layout.item_sort)
            addItemType(1, R.layout.item_sort_header)
            addItemType(2, R.layout.index_sort_title)
        }

    }

}
