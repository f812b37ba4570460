package cc.syrenex.qbg.bossqbg.ui.screen.activity

import cc.syrenex.qbg.bossqbg.ni.bean.QuestAnaRespon

import com.google.gson.reflect.TypeToken

/** 问题趋势数据  */
class ItemQueTrendTypeToken : TypeToken<QuestAnaRespon>()
