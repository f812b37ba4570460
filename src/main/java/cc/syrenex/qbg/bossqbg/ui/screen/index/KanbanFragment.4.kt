package cc.syrenex.qbg.bossqbg.ui.screen.index

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.ui.BaseFragment
import cc.syrenex.qbg.bossqbg.ui.screen.fumianpingjia.FumianpingjiaActivity
import cc.syrenex.qbg.bossqbg.ui.view.KanBanLoadingView
import cc.syrenex.qbg.bossqbg.util.color
import cc.syrenex.qbg.bossqbg.util.toLangShowFormart
import cc.syrenex.qbg.bossqbg.util.toParamsFormart
import javax.inject.Inject
import kotlinx.android.synthetic.main.index_question_item.view.*
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.support.v4.startActivity
import org.joda.time.DateTime

/**
 * 功能： 看板
 */

class KanbanFragment : BaseFragment<KanbanContract.View,KanbanContract.Presenter>(), KanbanContract.View{


    @Inject
     lateinit var pre: KanBanpresenter

    private lateinit var chupinView: View

    lateinit var dateTimeDayChupin :DateTime
    lateinit var dateTimeEndDayChupin :DateTime

    private var chekcQuestPro: KeyWordB? =null

    override fun loadChupinSuccess(o2oBean: ProducrProblemData?,day:String) {


        // Loading is dismissed on both the null and the success path.
        chupinView.findViewById<KanBanLoadingView>(R.id.loading44).dissMissLoading()
        if (o2oBean == null) {
            chupinView.findViewById<TextView>(R.id.tvErrorTop44).visibility = View.VISIBLE

        } else {
            //设置商品问题最多
            chupinView.findViewById<TextView>(R.id.tvShizz).visibility = View.VISIBLE

            chupinView.findViewById<TextView>(R.id.tvTime44).text = o2oBean.date
            chupinView.findViewById<TextView>(R.id.tvQusstiem).visibility = View.VISIBLE
            chupinView.findViewById<TextView>(R.id.tvChupinNum).text = o2oBean.cpCount
            chupinView.findViewById<TextView>(R.id.tvFuwuNum).text = o2oBean.fwCount
            chupinView.findViewById<TextView>(R.id.tvhunajingNum).text = o2oBean.hjCount

            // Only "7" and "30" show the comparison lines. Any other day value hides bi11 to bi13,
            // though their text is still set.
            val (t, str) = when (day) {
                "7" -> Pair(true, "较上周")
                "30" -> Pair(true, "较上月")
                else -> Pair(false, "")
            }


            chupinView.findViewById<TextView>(R.id.bi11).visibility = if (t) View.VISIBLE else View.GONE
            chupinView.findViewById<TextView>(R.id.bi11).text =  str+ cheZhengfu(o2oBean.cpCountRate)+"%"
            chupinView.findViewById<TextView>(R.id.bi12).visibility = if (t) View.VISIBLE else View.GONE
            chupinView.findViewById<TextView>(R.id.bi12).text = str+cheZhengfu(o2oBean.fwCountRate)+"%"
            chupinView.findViewById<TextView>(R.id.bi13).visibility = if (t) View.VISIBLE else View.GONE
            chupinView.findViewById<TextView>(R.id.bi13).text = str+ cheZhengfu(o2oBean.hjCountRate)+"%"

            //初始化问题列表

            if (chupinView.findViewById<LinearLayout>(R.id.llLeft).childCount > 1) chupinView.findViewById<LinearLayout>(R.id.llLeft).removeViews(1, chupinView.findViewById<LinearLayout>(R.id.llLeft).childCount - 1)
            // Rows from an earlier load were removed above, keeping only the first child of
            // llLeft. With an empty keyword list, tvShizz is shown but keeps its old text.
            if (o2oBean.keywordLs.isNotEmpty()) {

                // At most five rows are built, so a list of 8 keywords shows only its first 5.
                val size = if (o2oBean.keywordLs.size > 5) 5 else o2oBean.keywordLs.size




                // All row listeners share this one variable, so clearing it on the next click
                // un-highlights the previous row and only one row stays marked.
                var lastCheck: View? = null
                for (i in 0..(size - 1)) {
                    val d = o2oBean.keywordLs[i]
                    val  view=  View.inflate(mActivity, R.layout.index_question_item, null)

                    // The first row starts selected, and its keyword heads tvShizz and becomes
                    // chekcQuestPro.
                    if (i == 0){
                        var t = d.keyword + "问题较多的门店"
                        val spannableString = SpannableString(t)

                        spannableString?.apply {
                            // The span colours only the keyword characters. For a 2-character
                            // keyword, characters 0 and 1 are coloured and the fixed suffix is
                            // not.
                            setSpan(ForegroundColorSpan(color(this@KanbanFragment,R.color.noHuifu)),0,d.keyword.length,Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        }

                        chupinView.findViewById<TextView>(R.id.tvShizz).text=spannableString


                        view.dasdsarl.backgroundResource = R.drawable.bg_red
                        view.tvQuest_tcv.isSelected = true
                        view.ivArrow.visibility = View.VISIBLE
                        view.tvLeftNum.isSelected = true
                        view.tvQuest_tcvNum.isSelected = true
                        lastCheck = view
                        chekcQuestPro = d
                    }


                    view.tvLeftNum.text = "${i + 1}."
                    view.findViewById<TextView>(R.id.tvQuest_tcvNum).text = d.count
                    view.findViewById<TextView>(R.id.tvQuest_tcv).text = d.keyword
                    chupinView.findViewById<LinearLayout>(R.id.llLeft).addView(view)
                    view.setOnClickListener(object :View.OnClickListener{
                        override fun onClick(it: View?) {
                            // The branch follows dasdsarl's selected state. When it is not
                            // selected, this row becomes the highlighted one and shops for its
                            // keyword are requested. Otherwise the detail screen opens for the
                            // keyword.
                            if (!view.dasdsarl.isSelected){


                                // dateTimeDayChupin and dateTimeEndDayChupin are lateinit and must
                                // be assigned before a row is clicked, or this throws.
                                pre.KeywordShopLs(dateTimeDayChupin.toParamsFormart(),dateTimeEndDayChupin.toParamsFormart(),d.keyword)
                                if (lastCheck!=null){
                                    lastCheck!!.tvQuest_tcv.isSelected = false
                                    lastCheck!!.tvLeftNum.isSelected = false
                                    lastCheck!!.tvQuest_tcvNum.isSelected = false
                                    lastCheck!!.dasdsarl.backgroundResource = R.drawable.item_yinying_bg
                                    lastCheck!!.ivArrow.visibility = View.INVISIBLE
                                }
                                view.ivArrow.visibility = View.VISIBLE
                                view.tvLeftNum.isSelected = true
                                view.tvQuest_tcvNum.isSelected = true
                                view.dasdsarl.backgroundResource = R.drawable.bg_red
                                view.tvQuest_tcv.isSelected = true

                                lastCheck = view
                                chekcQuestPro = d
                                var t = d.keyword + "问题较多的门店"
                                val spannableString = SpannableString(t)

                                spannableString?.apply {
                                    setSpan(ForegroundColorSpan(color(this@KanbanFragment,R.color.noHuifu)),0,d.keyword.length,Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                                }

                                chupinView.findViewById<TextView>(R.id.tvShizz).text=spannableString

                            }else{
                                // Any tag other than "fw" or "hj" maps to 0.
                                startActivity<FumianpingjiaActivity>("keyword" to d.keyword, "d" to when (d.tag) {
                                    "fw" -> 1
                                    "hj" -> 2
                                    else -> 0
                                }, "day" to dateTimeDayChupin.toLangShowFormart(), "endDay" to dateTimeEndDayChupin.toLangShowFormart(),"singleTitle" to true)
                            }
                        }

                    })

                }


            }


            // Shops are passed on even when the keyword list is empty.
            iniShops(o2oBean.shopLs)
        }

    }

}
