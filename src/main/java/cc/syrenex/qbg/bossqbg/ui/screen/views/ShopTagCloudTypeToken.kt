/*
 * Records wordCloud as the target type handed to Gson for parsing.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

import com.google.gson.reflect.TypeToken

class ShopTagCloudTypeToken : TypeToken<wordCloud>()
