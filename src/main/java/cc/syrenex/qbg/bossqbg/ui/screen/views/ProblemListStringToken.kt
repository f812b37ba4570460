/*
 * Gson TypeToken carrying the generic type ArrayList<String> for the first-level list.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class ProblemListStringToken : TypeToken<ArrayList<String>>() {}
