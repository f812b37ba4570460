/*
 * Gives Gson the full list-of-ProblemSortItem type, which erasure otherwise loses.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import com.google.gson.reflect.TypeToken

class ProblemSortTypeToken : TypeToken<ArrayList<CommentWajueActivity.ProblemSortItem>>()
