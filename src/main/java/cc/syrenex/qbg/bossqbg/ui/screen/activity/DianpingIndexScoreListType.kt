package cc.syrenex.qbg.bossqbg.ui.screen.activity

import com.google.gson.reflect.TypeToken

//将from封装
class DianpingIndexScoreListType : TypeToken<ArrayList<Duibi>>()
