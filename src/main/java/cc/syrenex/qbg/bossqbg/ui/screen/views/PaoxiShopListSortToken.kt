/*
 * Gson TypeToken carrying the generic type ArrayList<PaoxiShopListSortRespon> for deserialization.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.views

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class PaoxiShopListSortToken : TypeToken<ArrayList<PaoxiShopListSortRespon>>() {}
