package cc.syrenex.qbg.bossqbg.ui.screen.mendiandetail

/**
 * Bad-comment share of one shop by problem kind: product (cp), environment (hj), service (fw).
 */
data class BadThan(
    var cpWenti: ThanBean = ThanBean(),
    var hjWenti: ThanBean = ThanBean(),
    var fwWenti: ThanBean = ThanBean()
)
