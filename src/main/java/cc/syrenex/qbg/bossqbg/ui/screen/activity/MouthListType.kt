package cc.syrenex.qbg.bossqbg.ui.screen.activity

import cc.syrenex.qbg.bossqbg.ni.bean.MouthBean
import com.google.gson.reflect.TypeToken

//将from封装
class MouthListType : TypeToken<ArrayList<MouthBean>>()
