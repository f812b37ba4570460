/*
 * Brand row whose check flag starts false; only title may be null.
 */
package cc.syrenex.qbg.bossqbg.ni.bean

data class BrandSettingBrand(
    var brandCode: String,
    var brandName: String,
    var logo: String,
    var check: Boolean = false,
    var title: String?
)
