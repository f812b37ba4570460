package cc.syrenex.qbg.bossqbg.ui.screen.activity

import androidx.annotation.IntRange
import cc.syrenex.qbg.bossqbg.ni.bean.QuestAnaRespon
import cc.syrenex.qbg.bossqbg.ui.MActivity
import cc.syrenex.qbg.bossqbg.ui.screen.fragment.CommentRateBean
import cc.syrenex.qbg.bossqbg.ui.screen.oto.CommentBean
import cc.syrenex.qbg.bossqbg.ui.screen.oto.CommentTrend
import cc.syrenex.qbg.bossqbg.ui.screen.oto.CommentTrendItem
import cc.syrenex.qbg.bossqbg.ui.screen.oto.SourceThan
import com.chad.library.adapter.base.entity.MultiItemEntity

class CommentWajueActivity : MActivity() {

    private var mTag: String? = null

                    data class QusetShopItem(
        var title: Boolean = false,
        var sort: Int = 0,
        var maxNum: Double? = null,
        var shopName: String? = null
    ) :
        MultiItemEntity {

        @IntRange(from = 0, to = 1)
        override fun getItemType(): Int {
            // This is always 1003, whatever title holds, the same value AdapterBean returns for
            // qusetShopItem.
            return 1003
        }
    }

                    data class ProblemSortItem(
        var title: Boolean = false,
        var sourceThan: SourceThan? = null,
        var nameSort: Int? = null,
        var dataSort: Int? = null,
        var taskNameSort: Int? = null,
        var hadRate: Boolean = false
    ) :
        MultiItemEntity {

        @IntRange(from = 0, to = 1)
        override fun getItemType(): Int {
            return when (title) {
                true -> 1004
                else -> 1005
            }
        }
    }

                /**
                 * checkMiddleTabType, hadContent, tabPos, mTag and yeastierDayRate never affect
                 * getItemType, so changing them alone keeps the row's view type.
                 */
                data class AdapterBean(

        var compareComment: CommentTrend? = null,
        var sourceThan: ArrayList<SourceThan>? = null,
        var compareCommentItem: CompareCommentItem? = null,
        var checkMiddleTabType: Int = 11,
        var hadContent: Boolean = true,
        var tabPos: Int = 0,
        var mTag: String = "1",
        var tab: Boolean = false,
        var comment: CommentBean? = null,
        var commentTrendItem: CommentTrendItem? = null,
        var commentTrendTitle: Boolean = false,
        var yeastierDayRate: Boolean = false,
        var commentRateResBean: CommentRateBean? = null,
        var questAnaRespon: QuestAnaRespon? = null,
        var qusetShopItem: QusetShopItem? = null,
        var questTab: Boolean = false,
        var problemSort: ProblemSortItem? = null
    ) :
        MultiItemEntity {

        // The first set field decides the view type; 9 when none is set
        override fun getItemType(): Int {
            return when {
                // The order of checks is the priority: with several fields set, the earliest match
                // wins. For example, compareComment plus comment gives 11, not 14.
                compareComment != null -> 11
                sourceThan != null -> 12
                compareCommentItem != null -> 13
                comment != null -> 14
                // tab outranks commentTrendItem, and commentTrendTitle counts only when no trend
                // item is set.
                tab -> 41
                commentTrendItem != null -> 16
                commentTrendTitle -> 15
                commentRateResBean != null -> 17
                // questTab wins over questAnaRespon and qusetShopItem.
                questTab -> 1002
                questAnaRespon != null -> 1001
                qusetShopItem != null -> 1003
                else -> problemSort?.let {
                    // This matches ProblemSortItem.getItemType: title rows are 1004 and the rest
                    // are 1005.
                    when (it.title) {
                        true -> 1004
                        else -> 1005
                    }
                } ?: 9
            }
        }
    }

}
