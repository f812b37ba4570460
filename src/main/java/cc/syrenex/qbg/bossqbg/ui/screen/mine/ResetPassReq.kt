/*
 * Mutable holder for mobile, pass, rePass and token, each defaulting to empty.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.mine

data class ResetPassReq (
         var mobile : String = "",
         var pass : String = "",
         var rePass : String = "",
         var token : String = ""
)
