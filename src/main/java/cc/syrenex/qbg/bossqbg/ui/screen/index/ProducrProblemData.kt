/*
 * Bundles a date range, three count-and-rate string pairs, keyword and shop lists, and two nested
 * string lists into one value.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.index

import java.util.ArrayList

/**
 * Counts and rates are strings, not numbers; wordCloud and wordCloudMax are val references, yet
 * their lists can still be changed.
 */
data class ProducrProblemData(var date: String = "", var startDate: String = "", var endDate: String = "",
                              var cpCount: String = "", var cpCountRate: String = "",
                              var hjCount: String = "", var hjCountRate: String = "",
                              var fwCount: String = "", var fwCountRate: String = "",
                              var keywordLs: ArrayList<KeyWordB> = arrayListOf(),
                              var shopLs: ArrayList<ShopB> = arrayListOf(),
                              val wordCloud: ArrayList<ArrayList<String>> = arrayListOf(),
                              val wordCloudMax: ArrayList<ArrayList<String>> = arrayListOf())
