/*
 * Holds one city's local and non-local split, as text plus Float counts.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.kequn

data class LocalD(
    var city :String ="",//所处城市
    var yesLocal :String ="", //本地人
    var noLocal :String="",//外地人
    var yesLocalCount :Float=0F,
    var noLocalCount :Float =0F,

)
