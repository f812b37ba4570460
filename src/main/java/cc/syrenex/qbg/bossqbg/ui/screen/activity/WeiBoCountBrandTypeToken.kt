/*
 * Lets Gson deserialize JSON into ArrayList<BrandC> despite generic type erasure.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import com.google.gson.reflect.TypeToken

class WeiBoCountBrandTypeToken : TypeToken<ArrayList<BrandC>>()
