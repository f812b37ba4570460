/*
 * Subclassing TypeToken keeps SmsMediaRespon as a runtime type Gson can parse into.
 */
package cc.syrenex.qbg.bossqbg.ui.view

import cc.syrenex.qbg.bossqbg.ui.screen.index.SmsMediaRespon

import com.google.gson.reflect.TypeToken

class SmsSuccessTypeToken : TypeToken<SmsMediaRespon>(){
}
