/*
 * Gson type token keeping the generic ArrayList<CommentSortShopRespon> type that a class literal
 * would erase.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class CommentSortShopTypeToken:TypeToken<ArrayList<CommentSortShopRespon>>()
