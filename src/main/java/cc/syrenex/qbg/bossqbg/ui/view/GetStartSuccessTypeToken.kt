/*
 * Subclassing TypeToken keeps StarRespon as a runtime type Gson can parse into.
 */
package cc.syrenex.qbg.bossqbg.ui.view

import cc.syrenex.qbg.bossqbg.ui.screen.index.StarRespon

import com.google.gson.reflect.TypeToken

class GetStartSuccessTypeToken : TypeToken<StarRespon>(){

}
