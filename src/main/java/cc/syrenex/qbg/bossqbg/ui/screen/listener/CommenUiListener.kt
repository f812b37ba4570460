/*
 * Declares UI callbacks that an implementer provides for showing and dismissing an empty state and
 * for reporting errors.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.listener

interface CommenUiListener {
    fun showEmpty()

    fun showError(message: String)

    fun disMissEmpty()
}
