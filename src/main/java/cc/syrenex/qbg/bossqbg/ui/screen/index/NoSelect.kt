/*
 * Holds four mutable Bitem fields, each defaulting to a new Bitem.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.index

data class NoSelect(
  var   opinion:Bitem=Bitem(),
  var   problem:Bitem=Bitem(),
  var   race:Bitem=Bitem(),
  var   customers:Bitem=Bitem()
)
