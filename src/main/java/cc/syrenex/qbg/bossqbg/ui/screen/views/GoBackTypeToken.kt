/*
 * Subclasses Gson's TypeToken so the GoBack type argument survives erasure for parsing.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

import cc.syrenex.qbg.bossqbg.ui.screen.mendiandetail.GoBack
import com.google.gson.reflect.TypeToken

class GoBackTypeToken : TypeToken<GoBack>()
