package cc.syrenex.qbg.bossqbg.ni.bean

/**
 * 　使用本地缓存策略
 *
 */
object Constant {
    /**
     * 不使用缓存，请求网络获取数据
     */
    const val CACHE_NO = 1
    /**
     * 只使用缓存，没有缓存数据返回
     */
    const val CACHE_ONLY = 2
    /**
     * 先显示缓存，然后请求网络数据
     */
    const val CACHE_ALL = 3
}
