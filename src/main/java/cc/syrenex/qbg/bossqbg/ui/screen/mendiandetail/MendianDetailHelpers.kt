package cc.syrenex.qbg.bossqbg.ui.screen.mendiandetail

import cc.syrenex.qbg.bossqbg.ui.dialog.TimeDialog
import com.github.mikephil.charting.formatter.IAxisValueFormatter

/** The custom-range dialog of MendianDetailActivity, wired by TimeDialogProvider. */
internal fun createTimeDialog(activity: MendianDetailActivity): TimeDialog = TimeDialogProvider(activity)()

/** X labels of the good/bad bar chart: the shop names. */
internal fun goodBadCommentAxisFormatter(goodBadComment: GoodBadComment): IAxisValueFormatter =
        GoodBadShopNameFormatter(goodBadComment)

/** X labels of the comparison line chart: the days. */
internal fun comparedSameXAxisFormatter(comparedSame: ComparedSame): IAxisValueFormatter =
        ComparedSameDayFormatter(comparedSame)

/** Y labels of the comparison line chart are hidden (values are shifted by `my`). */
internal fun comparedSameYAxisFormatter(): IAxisValueFormatter = EmptyAxisFormatter
