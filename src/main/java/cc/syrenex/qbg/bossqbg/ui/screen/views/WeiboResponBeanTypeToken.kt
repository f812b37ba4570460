/*
 * Gson type token that keeps the full WeiboResponBean type for parsing.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

import com.google.gson.reflect.TypeToken

class WeiboResponBeanTypeToken : TypeToken<WeiboResponBean>()
