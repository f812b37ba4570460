package cc.syrenex.qbg.bossqbg.ui.screen.activity

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import cc.syrenex.qbg.bossqbg.App
import cc.syrenex.qbg.bossqbg.R
import cc.syrenex.qbg.bossqbg.extensions.initCommentVIew
import cc.syrenex.qbg.bossqbg.extensions.zhengfu
import cc.syrenex.qbg.bossqbg.ui.MActivity
import cc.syrenex.qbg.bossqbg.util.dp

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import org.jetbrains.anko.backgroundColor

import unnamed.log

class CommentWajueActivity : MActivity() {

    companion object {
        const val TYPE_COMMENT_ZHUANGSHI = 11
        const val TYPE_COMMENT_SOURCE = 12
        const val TYPE_SHOP_LIST = 13
        const val TYPE_COMMENT_HUIFU = 14
        const val TYPE_COMMENT_TREND = 16
        const val TYPE_COMMENT_RATE = 17

        /**
         * Codes from 1001 up keep these view types apart from the comment types 11–17 and the
         * literal 41.
         */
        const val TYPE_WAJUE_QUEST = 1001
        const val TYPE_WAJUE_QUESTSHOP = 1002
        const val TYPE_WAJUE_QUESTSHOPITEM = 1003

        //问题排名相关
        const val TYPE_WAJUE_PROBLEMSOT = 1004
        const val TYPE_COMPLIANCE_CONSISTENCY = 1005

        /**
         * These sort and filter codes are stored in checkMiddleTabType, not in the item view type.
         * That is why 11 and 12 can repeat TYPE_COMMENT_ZHUANGSHI and TYPE_COMMENT_SOURCE without
         * clashing in convert. They must stay distinct from each other, from 21–24, from 31–32 and
         * from 41.
         */
        const val SHIJJANGXU = 11
        const val SHIJJANGASC = 12

        const val JISHUTYPE_DEFUALT = 21
        const val JISHAOUTYPE_GOOD = 22 //好评
        const val JISHAOUTYPE_BAD = 23 //差评
        const val JISHAOUTYPE_HASCONTE = 24 //有内容

        const val COMPLIANCE_TYPE_JIAOZUOR = 31
        const val COMPLIANCE_TYPE_SEENUM = 32

    }

    /**
     * Created with null data, so the list starts empty. Each row's view type picks its branch in
     * convert.
     */
    class ThisAdapter : BaseMultiItemQuickAdapter<AdapterBean, BaseViewHolder>(null) {

        /**
         * Passed through to comment rows. When null, no picture click handler is given.
         */
        var picClick: ((ImageView, String) -> Unit)? = null
        private var questTitle: String = ""
        private var totalRate: Int = 0

        /**
         * Holders are recycled per view type, so each branch must set every view state it touches,
         * including resetting it to false or GONE.
         */
        override fun convert(helper: BaseViewHolder, item: AdapterBean) {
            when (helper.itemViewType) {
                TYPE_COMMENT_ZHUANGSHI -> {
                    // The title is looked up inside titleLay, which keeps the lookup within that
                    // header.
                    helper.getView<View>(R.id.titleLay).findViewById<TextView>(R.id.title).text = "评论量走势"
                    showComment(item.compareComment, helper)
                    helper.addOnClickListener(R.id.tvBarStrText)
                    // The tag values "1", "7" and "30" pick day, week or month. All three flags
                    // are written on every bind so a reused holder never keeps a stale selection.
                    helper.getView<View>(R.id.tvTopDay).isSelected = item.mTag == "1"
                    helper.getView<View>(R.id.tvTopWeek).isSelected = item.mTag == "7"
                    helper.getView<View>(R.id.tvTopMouth).isSelected = item.mTag == "30"

                    helper.addOnClickListener(R.id.tvTopDay)
                    helper.addOnClickListener(R.id.tvTopWeek)
                    helper.addOnClickListener(R.id.tvTopMouth)
                }
                TYPE_COMMENT_SOURCE -> {
                    helper.getView<View>(R.id.titleLay).findViewById<TextView>(R.id.title).text = "各源占比"
                    sourceThanSuccess(item.sourceThan, helper)
                }
                TYPE_SHOP_LIST -> {
                    shopCompare(item.compareCommentItem, helper)
                }
                TYPE_COMMENT_HUIFU -> {
                    // Comment rows require a non-null comment and throw otherwise.
                    initCommentVIew(item.comment!!, helper, R.color.noHuifu, false, picLp, picClick)
                }

                TYPE_COMMENT_TREND -> {
                    helper.itemView.backgroundColor = Color.WHITE
                    // One row layout serves two modes. With yeastierDayRate set, the same four
                    // columns show signed percentages; otherwise they show raw counts.
                    if (item.yeastierDayRate) {
                        //yeastieday需要百分比
                        helper.setText(R.id.tvTitle1, item.commentTrendItem?.time)
                        // -1 marks a missing rate. The cell is left blank rather than showing
                        // "-1%".
                        if (item.commentTrendItem?.totalCountRate == -1) {
                            helper.setText(R.id.tvTitle2, "")
                        } else {
                            helper.setText(R.id.tvTitle2, item.commentTrendItem?.totalCountRate.zhengfu() + "%")
                        }
                        if (item.commentTrendItem?.goodCountRate == -1) {
                            helper.setText(R.id.tvTitle3, "")
                        } else {
                            helper.setText(R.id.tvTitle3, item.commentTrendItem?.goodCountRate.zhengfu() + "%")
                        }
                        if (item.commentTrendItem?.badCountRate == -1) {
                            helper.setText(R.id.tvTitle4, "")
                        } else {
                            helper.setText(R.id.tvTitle4, item.commentTrendItem?.badCountRate.zhengfu() + "%")
                        }
                    } else {
                        helper.setText(R.id.tvTitle1, item.commentTrendItem?.time)
                        helper.setText(R.id.tvTitle2, item.commentTrendItem?.totalCommentCount)
                        helper.setText(R.id.tvTitle3, item.commentTrendItem?.goodCount)
                        helper.setText(R.id.tvTitle4, item.commentTrendItem?.badCount)
                    }
                }

                TYPE_COMMENT_RATE -> {
                    helper.itemView.backgroundColor = Color.WHITE
                    helper.setText(R.id.tvShopName, item.commentRateResBean?.shopName)
                    helper.setText(R.id.tvRate, item.commentRateResBean?.count)
                    helper.setText(R.id.tvZongliang, item.commentRateResBean?.rate + "%")
                    (helper.getView<View>(R.id.tvRate) as TextView).typeface = App.app.tf
                    (helper.getView<View>(R.id.tvZongliang) as TextView).typeface = App.app.tf

                }

                TYPE_WAJUE_QUEST -> {
                    helper.getView<View>(R.id.titleLay).findViewById<TextView>(R.id.title).text = "问题量走势"
                    helper.setText(R.id.topCommentCount, "总评论数:" + (item?.questAnaRespon?.commentCount ?: ""))
                    helper.setText(R.id.tvTotalNum, questTitle + item?.questAnaRespon?.count + "条")
                    quesZoushi(item?.questAnaRespon, helper)
                    helper.addOnClickListener(R.id.tvDay)
                    helper.addOnClickListener(R.id.tvWeek)
                    helper.addOnClickListener(R.id.tvMouth)

                    // Unlike the null-tolerant lines above, this throws when questAnaRespon is
                    // null. Rows of this type must carry it.
                    item!!.questAnaRespon!!.run {
                        helper.getView<View>(R.id.tvDay).isSelected = tag == "1"
                        helper.getView<View>(R.id.tvWeek).isSelected = tag == "7"
                        helper.getView<View>(R.id.tvMouth).isSelected = tag == "30"
                    }
                }
                //页签栏，41同时作为中间页签类型
                41 -> {
                    helper.getView<View>(R.id.tvMendianPaiming).isSelected = item.tabPos == 0
                    helper.getView<View>(R.id.tvCommentCount).isSelected = item.tabPos == 1
                    helper.getView<View>(R.id.tvCommentDetail).isSelected = item.tabPos == 2
                    helper.getView<View>(R.id.tvHuifulv).isSelected = item.tabPos == 3

                    // checkMiddleTabType == 41 swaps the shop sort bar (llShopCompareSort) for
                    // llSDdsag. Exactly one of the two is visible.
                    helper.getView<View>(R.id.llShopCompareSort).visibility = if (item.checkMiddleTabType != 41) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    helper.getView<View>(R.id.llSDdsag).visibility = if (item.checkMiddleTabType == 41) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    // The ascending and descending count buttons appear only while one of the two
                    // time-sort codes is active.
                    val isSHowSort = item.checkMiddleTabType == SHIJJANGXU || item.checkMiddleTabType == SHIJJANGASC
                    helper.getView<View>(R.id.countDesc).visibility = if (isSHowSort) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    helper.getView<View>(R.id.countAsc).visibility = if (isSHowSort) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    helper.getView<View>(R.id.countDesc).isSelected = item.checkMiddleTabType == SHIJJANGXU
                    helper.getView<View>(R.id.countAsc).isSelected = item.checkMiddleTabType == SHIJJANGASC
                    val isShowTitleCheck = item.checkMiddleTabType == JISHUTYPE_DEFUALT ||
                            item.checkMiddleTabType == JISHAOUTYPE_GOOD ||
                            item.checkMiddleTabType == JISHAOUTYPE_BAD ||
                            item.checkMiddleTabType == JISHAOUTYPE_HASCONTE

                    helper.getView<View>(R.id.tvAll).visibility = if (isShowTitleCheck) View.VISIBLE else View.GONE
                    helper.getView<View>(R.id.tvGood).visibility = if (isShowTitleCheck) View.VISIBLE else View.GONE
                    helper.getView<View>(R.id.tvBad).visibility = if (isShowTitleCheck) View.VISIBLE else View.GONE
                    helper.getView<View>(R.id.tvHave).visibility = if (isShowTitleCheck) View.VISIBLE else View.GONE

                    helper.getView<View>(R.id.tvAll).isSelected = item.checkMiddleTabType == JISHUTYPE_DEFUALT
                    helper.getView<View>(R.id.tvGood).isSelected = item.checkMiddleTabType == JISHAOUTYPE_GOOD
                    helper.getView<View>(R.id.tvBad).isSelected = item.checkMiddleTabType == JISHAOUTYPE_BAD
                    // Selection here follows hadContent, not checkMiddleTabType. The "has content"
                    // filter toggles on its own, alongside the all, good and bad choice.
                    helper.getView<View>(R.id.tvHave).isSelected = item.hadContent


                    val isHouFuLv = item.checkMiddleTabType == COMPLIANCE_TYPE_JIAOZUOR || item.checkMiddleTabType == COMPLIANCE_TYPE_SEENUM
                    helper.getView<View>(R.id.seeNum).visibility = if (isHouFuLv) View.VISIBLE else View.GONE
                    helper.getView<View>(R.id.jiaozuori).visibility = if (isHouFuLv) View.VISIBLE else View.GONE
                    helper.getView<View>(R.id.seeNum).isSelected = item.checkMiddleTabType == COMPLIANCE_TYPE_JIAOZUOR
                    helper.getView<View>(R.id.jiaozuori).isSelected = item.checkMiddleTabType == COMPLIANCE_TYPE_SEENUM

                    helper.addOnClickListener(R.id.countAsc)
                    helper.addOnClickListener(R.id.countDesc)
                    helper.addOnClickListener(R.id.tvMendianPaiming)
                    helper.addOnClickListener(R.id.tvCommentCount)
                    helper.addOnClickListener(R.id.tvCommentDetail)
                    helper.addOnClickListener(R.id.tvHuifulv)

                    helper.addOnClickListener(R.id.tvAll)
                    helper.addOnClickListener(R.id.tvGood)
                    helper.addOnClickListener(R.id.tvBad)
                    helper.addOnClickListener(R.id.tvHave)

                    helper.addOnClickListener(R.id.seeNum)
                    helper.addOnClickListener(R.id.jiaozuori)

                }

                TYPE_WAJUE_QUESTSHOP -> {
                    helper.getView<View>(R.id.tvMendianPaiming).isSelected = item.tabPos == 0
                    helper.getView<View>(R.id.tvCommentCount).isSelected = item.tabPos == 1
                    helper.getView<View>(R.id.tvCommentDetail).isSelected = item.tabPos == 2
                    helper.getView<View>(R.id.tvHuifulv).isSelected = item.tabPos == 3

                    helper.getView<View>(R.id.llShopCompareSort).visibility = if (item.checkMiddleTabType != 41) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    helper.getView<View>(R.id.llSDdsag).visibility = if (item.checkMiddleTabType == 41) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    val isSHowSort = item.checkMiddleTabType == SHIJJANGXU || item.checkMiddleTabType == SHIJJANGASC
                    helper.getView<View>(R.id.countDesc).visibility = if (isSHowSort) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    helper.getView<View>(R.id.countAsc).visibility = if (isSHowSort) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    helper.getView<View>(R.id.countDesc).isSelected = item.checkMiddleTabType == SHIJJANGXU
                    helper.getView<View>(R.id.countAsc).isSelected = item.checkMiddleTabType == SHIJJANGASC
                    val isShowTitleCheck = item.checkMiddleTabType == JISHUTYPE_DEFUALT ||
                            item.checkMiddleTabType == JISHAOUTYPE_GOOD ||
                            item.checkMiddleTabType == JISHAOUTYPE_BAD ||
                            item.checkMiddleTabType == JISHAOUTYPE_HASCONTE

                    helper.getView<View>(R.id.tvAll).visibility = if (isShowTitleCheck) View.VISIBLE else View.GONE
                    helper.getView<View>(R.id.tvGood).visibility = if (isShowTitleCheck) View.VISIBLE else View.GONE
                    helper.getView<View>(R.id.tvBad).visibility = if (isShowTitleCheck) View.VISIBLE else View.GONE
                    // In question rows the "has content" filter is always hidden. For that reason
                    // no click listener is registered for tvHave in this branch.
                    helper.getView<View>(R.id.tvHave).visibility = View.GONE

                    helper.getView<View>(R.id.tvAll).isSelected = item.checkMiddleTabType == JISHUTYPE_DEFUALT
                    helper.getView<View>(R.id.tvGood).isSelected = item.checkMiddleTabType == JISHAOUTYPE_GOOD
                    helper.getView<View>(R.id.tvBad).isSelected = item.checkMiddleTabType == JISHAOUTYPE_BAD
                    helper.getView<View>(R.id.tvHave).isSelected = item.hadContent


                    val isHouFuLv = item.checkMiddleTabType == COMPLIANCE_TYPE_JIAOZUOR || item.checkMiddleTabType == COMPLIANCE_TYPE_SEENUM
                    helper.getView<View>(R.id.seeNum).visibility = if (isHouFuLv) View.VISIBLE else View.GONE
                    helper.getView<View>(R.id.jiaozuori).visibility = if (isHouFuLv) View.VISIBLE else View.GONE
                    helper.getView<View>(R.id.seeNum).isSelected = item.checkMiddleTabType == COMPLIANCE_TYPE_JIAOZUOR
                    helper.getView<View>(R.id.jiaozuori).isSelected = item.checkMiddleTabType == COMPLIANCE_TYPE_SEENUM

                    helper.addOnClickListener(R.id.countAsc)
                    helper.addOnClickListener(R.id.countDesc)
                    helper.addOnClickListener(R.id.tvMendianPaiming)
                    helper.addOnClickListener(R.id.tvCommentCount)
                    helper.addOnClickListener(R.id.tvCommentDetail)
                    helper.addOnClickListener(R.id.tvHuifulv)

                    helper.addOnClickListener(R.id.tvAll)
                    helper.addOnClickListener(R.id.tvGood)
                    helper.addOnClickListener(R.id.tvBad)

                    helper.addOnClickListener(R.id.seeNum)
                    helper.addOnClickListener(R.id.jiaozuori)


                    // This row reuses the tab bar's views but relabels them for questions. The
                    // labels are set on every bind, so changes made here cannot leak into rows of
                    // other view types.
                    helper.setText(R.id.tvMendianPaiming, "门店维度")
                    helper.setText(R.id.tvCommentCount, "评论查看")
                    helper.setText(R.id.tvCommentDetail, "明细维度")
                    helper.setText(R.id.tvHuifulv, "问题排名")
                    helper.setText(R.id.countDesc, "按问题量倒序")
                    helper.setText(R.id.countAsc, "按问题量正序")

                }
                TYPE_WAJUE_QUESTSHOPITEM -> {
                    helper.setText(R.id.tvShopName, item.qusetShopItem!!.shopName)
                    helper.setText(R.id.tvShopCount, "总计：" + item.qusetShopItem!!.count)
                    helper.setText(R.id.tvGoodCount, "占比：" + item.qusetShopItem!!.rate + "%")
                    // The bar width is this shop's count as a share of totalRate, scaled onto
                    // 100dp. For example, a count of 30 against a totalRate of 120 gives 0.25 ×
                    // dp(100), a quarter of the full bar. The count is converted to Float first so
                    // small shares are not truncated to zero by integer division.
                    val w = (item!!.qusetShopItem!!.count.toFloat() / totalRate * helper.itemView.context.dp(100))
                    log("d.count=" + item.qusetShopItem!!.count + "----totalRate=" + totalRate + "------w=" + w + "----shopName=" + item.qusetShopItem!!.shopName)
                    // Replaces the bar's layout params outright, so any margins or rules set in
                    // XML on vProgress are dropped. The -1 height is MATCH_PARENT.
                    helper.getView<View>(R.id.vProgress).layoutParams = RelativeLayout.LayoutParams(w.toInt(), -1)
                }
                // Five columns come from problemSort, which must be non-null. Only this type makes
                // iv3 through iv5 clickable.
                TYPE_WAJUE_PROBLEMSOT -> {
                    helper.setText(R.id.tvTitle1, item.problemSort!!.problemname)
                    helper.setText(R.id.tvTitle2, item.problemSort!!.count)
                    helper.setText(R.id.tvTitle3, item.problemSort!!.goodCount)
                    helper.setText(R.id.tvTitle4, item.problemSort!!.tijiRate)
                    helper.setText(R.id.tvTitle5, item.problemSort!!.goodRate)

                    helper.addOnClickListener(R.id.iv3)
                    helper.addOnClickListener(R.id.iv4)
                    helper.addOnClickListener(R.id.iv5)
                }

                // Same data as TYPE_WAJUE_PROBLEMSOT, but both rates get a "%" suffix and no icons
                // are clickable.
                TYPE_COMPLIANCE_CONSISTENCY -> {
                    helper.setText(R.id.tvTitle1, item.problemSort!!.problemname)
                    helper.setText(R.id.tvTitle2, item.problemSort!!.count)
                    helper.setText(R.id.tvTitle3, item.problemSort!!.goodCount)
                    helper.setText(R.id.tvTitle4, item.problemSort!!.tijiRate + "%")
                    helper.setText(R.id.tvTitle5, item.problemSort!!.goodRate + "%")
                }

            }
        }




    }
    //------------------------------adapter结束
}
