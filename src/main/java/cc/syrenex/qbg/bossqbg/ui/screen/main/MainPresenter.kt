package cc.syrenex.qbg.bossqbg.ui.screen.main

import cc.syrenex.qbg.bossqbg.ni.ApiContract
import cc.syrenex.qbg.bossqbg.ni.ApiService
import cc.syrenex.qbg.bossqbg.ui.BasePresenter
import com.google.gson.Gson
import javax.inject.Inject

/**
 * The home shell's presenter, as MainPresenter_Factory builds it; MainActivity makes its requests itself.
 */
class MainPresenter @Inject constructor(g: Gson, val apiService: ApiService) : BasePresenter<ApiContract.View>(g)
