/*
 * Holds a date and date range with a Shop3raceItem list, all defaulting empty.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.index

import java.util.ArrayList

data class Shop3raceData(
    var date :String = "",
    var startDate :String  = "",
    var endDate :String  = "",
    var list :ArrayList<Shop3raceItem> = ArrayList()
)
