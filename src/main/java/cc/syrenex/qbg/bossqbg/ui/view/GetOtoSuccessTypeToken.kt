/*
 * Subclassing TypeToken keeps IndexBean as a runtime type Gson can parse into.
 */
package cc.syrenex.qbg.bossqbg.ui.view

import cc.syrenex.qbg.bossqbg.ui.screen.index.IndexBean

import com.google.gson.reflect.TypeToken

class GetOtoSuccessTypeToken : TypeToken<IndexBean>(){
}
