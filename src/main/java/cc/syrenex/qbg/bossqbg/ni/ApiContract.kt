package cc.syrenex.qbg.bossqbg.ni

import cc.syrenex.qbg.bossqbg.mvp.BaseContract

/**
 * 定义 Model 与 View 之间的交互,所有的与 View 和 Model 有关的接口都应在此类中定义
 */
interface ApiContract {
  interface Presenter<V: BaseContract.View>: BaseContract.Presenter<V> {

  }

  interface View : BaseContract.View {
    /**
     * Empty default bodies let a view override only the callbacks it needs.
     */
    fun showLoading() {}

    fun showError(message: String?) {}

    fun hideLoading() {}
  }
}
