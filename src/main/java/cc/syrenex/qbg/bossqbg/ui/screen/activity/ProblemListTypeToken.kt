/*
 * Gives Gson the full ArrayList<Problem> type, which erasure otherwise loses.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.activity

import cc.syrenex.qbg.bossqbg.ni.bean.Problem

import com.google.gson.reflect.TypeToken

class ProblemListTypeToken : TypeToken<ArrayList<Problem>>()
