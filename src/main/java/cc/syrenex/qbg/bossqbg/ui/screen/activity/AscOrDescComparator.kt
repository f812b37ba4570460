/*
 * Compares shop items by count, ascending by default.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

/**
 * 升序 OR 降序

 */
internal class AscOrDescComparator<T>(private val desc: Boolean) : Comparator<CommentWajueActivity.QusetShopItem> {
    override fun compare(o1: CommentWajueActivity.QusetShopItem, o2: CommentWajueActivity.QusetShopItem): Int {
        // desc negates the result: counts 3 and 5 give -2, or 2.
        return (if (desc) -1 else 1) * (o1.count - o2.count)
    }
}
