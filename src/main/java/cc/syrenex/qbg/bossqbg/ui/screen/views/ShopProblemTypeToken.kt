/*
 * Lets Gson deserialize JSON into ShopProblem through this captured type argument.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

import com.google.gson.reflect.TypeToken

class ShopProblemTypeToken : TypeToken<ShopProblem>()
