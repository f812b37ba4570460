/*
 * Gson type token describing DataViewAdapterBean for parsing a response into that bean.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

import com.google.gson.reflect.TypeToken

class GetDataTypeToken:TypeToken<DataViewAdapterBean>()
