/*
 * Holds a start and end day plus total, good and bad counts kept as strings defaulting to "0",
 * each paired with a Float rate defaulting to 0.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

class CommentL (
    var startDay :String = "",
    var endDay :String = "",
    var totalNum :String ="0",
    var totalNumRate :Float = 0f,
    var goodNum :String ="0",
    var goodNumRate :Float = 0f,
    var badNum:String ="0",
    var badNumRate :Float = 0f,
)
