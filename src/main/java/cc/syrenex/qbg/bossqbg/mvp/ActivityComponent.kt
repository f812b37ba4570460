/*
 * Activity-scoped Dagger component that fills the @Inject members of screens and fragments. It
 * depends on AppComponent, so besides the bindings in ActivityModule it can only use what
 * AppComponent exposes through its getters: ApiService, Gson and OkHttpClient. A caller builds the
 * component and passes a screen to the matching inject overload, after which that screen's @Inject
 * members hold objects created here. @PerActivity objects such as EmptyPresenter are shared only
 * within one component instance, so two screens that each build their own component get separate
 * copies.
 */
package cc.syrenex.qbg.bossqbg.mvp

import cc.syrenex.qbg.bossqbg.AppComponent
import cc.syrenex.qbg.bossqbg.scop.PerActivity
import cc.syrenex.qbg.bossqbg.ui.screen.brand.BrandDetailActivity
import cc.syrenex.qbg.bossqbg.ui.screen.comment.CommenDetailActivity
import cc.syrenex.qbg.bossqbg.ui.screen.danpintiji.DanpintijiActivity
import cc.syrenex.qbg.bossqbg.ui.screen.danpintiji.OtoCommentTijiDetailActivity
import cc.syrenex.qbg.bossqbg.ui.screen.danpintiji.OtoTijiFragment
import cc.syrenex.qbg.bossqbg.ui.screen.danpintiji.WeiboTijiFragment
import cc.syrenex.qbg.bossqbg.ui.screen.duibi.CaiDuibiFragment
import cc.syrenex.qbg.bossqbg.ui.screen.duibi.ChoosJingPinActivity
import cc.syrenex.qbg.bossqbg.ui.screen.duibi.CommentDuibiFragment
import cc.syrenex.qbg.bossqbg.ui.screen.duibi.DuibiActivity
import cc.syrenex.qbg.bossqbg.ui.screen.duibi.MapActivity
import cc.syrenex.qbg.bossqbg.ui.screen.duibi.XiuGaiActivity
import cc.syrenex.qbg.bossqbg.ui.screen.fumianpingjia.FumianpingjiaActivity
import cc.syrenex.qbg.bossqbg.ui.screen.hexinguke.HexinFragment
import cc.syrenex.qbg.bossqbg.ui.screen.hexinguke.HexinFragment2
import cc.syrenex.qbg.bossqbg.ui.screen.hexinguke.HexinFragment3
import cc.syrenex.qbg.bossqbg.ui.screen.hexinguke.HexinGukeActivity
import cc.syrenex.qbg.bossqbg.ui.screen.html.H5Activity
import cc.syrenex.qbg.bossqbg.ui.screen.huitouke.HuiTouLiushikeActivity
import cc.syrenex.qbg.bossqbg.ui.screen.huitouke.HuitouLiushiDetailActivity
import cc.syrenex.qbg.bossqbg.ui.screen.huitoukelist.HuitoukeListActivity
import cc.syrenex.qbg.bossqbg.ui.screen.index.KanbanFragment
import cc.syrenex.qbg.bossqbg.ui.screen.kequn.KequnActivity
import cc.syrenex.qbg.bossqbg.ui.screen.login.LoginActivity
import cc.syrenex.qbg.bossqbg.ui.screen.main.MainActivity
import cc.syrenex.qbg.bossqbg.ui.screen.mendiandetail.MendianDetailActivity
import cc.syrenex.qbg.bossqbg.ui.screen.mendiandetail.MendianFragment
import cc.syrenex.qbg.bossqbg.ui.screen.mudicomment.MudiCommentActivity
import cc.syrenex.qbg.bossqbg.ui.screen.offengo.OffenGoActivity
import cc.syrenex.qbg.bossqbg.ui.screen.oto.OTwoOActivity
import cc.syrenex.qbg.bossqbg.ui.screen.oto.OTwoOCommentFragment
import cc.syrenex.qbg.bossqbg.ui.screen.oto.ShujuTongjiFragment
import cc.syrenex.qbg.bossqbg.ui.screen.question.ChupinQuest
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.ArticleListActivity
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.ShejiaoActivity
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.WeiboDetailActivity
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.WeiboFragment
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.WeixinFragment
import cc.syrenex.qbg.bossqbg.ui.screen.splash.SplashActivity
import cc.syrenex.qbg.bossqbg.ui.screen.yuqing.YuqingFragment

import dagger.Component

@PerActivity
@Component(dependencies = [AppComponent::class], modules = [ActivityModule::class])
interface ActivityComponent {
    fun inject(loginActivity: LoginActivity)
    fun inject(splashActivity: SplashActivity)
    fun inject(mendianDetailActivity: MendianDetailActivity)
    fun inject(kanbanFragment: KanbanFragment)
    fun inject(weixinFragment: WeixinFragment) {}
    fun inject(mendianFragment: MendianFragment) {}
    fun inject(oTwoOActivity: OTwoOActivity)
    /**
     * The parameter name repeated across these overloads has no effect; only the parameter type
     * decides which overload applies.
     */
    fun inject(oTwoOActivity: OTwoOCommentFragment)
    fun inject(oTwoOActivity: ShujuTongjiFragment)
    fun inject(yuqingFragment: YuqingFragment) {}
    fun inject(weiboFragment: WeiboFragment) {}
    fun inject(hexinFragment: HexinFragment) {}
    fun inject(hexinFragment2: HexinFragment2) {}
    fun inject(hexinFragment3: HexinFragment3) {}
    fun inject(h5Activity: H5Activity) {}
    fun inject(splashActivity: MainActivity)
    fun inject(duibiActivity: DuibiActivity) {}
    fun inject(mapActivity: MapActivity) {}
    fun inject(xiuGaiActivity: XiuGaiActivity) {}
    fun inject(choosJingPinActivity: ChoosJingPinActivity) {}
    fun inject(caiDuibiFragment: CaiDuibiFragment) {}
    fun inject(commentDuibiFragment: CommentDuibiFragment) {}
    fun inject(hexinGukeActivity: HexinGukeActivity) {}
    fun inject(huiTouLiushikeActivity: HuiTouLiushikeActivity) {}
    fun inject(huitoukeListActivity: HuitoukeListActivity) {}
    fun inject(huitouLiushiDetailActivity: HuitouLiushiDetailActivity) {}
    fun inject(kequnActivity: KequnActivity) {}
    fun inject(offenGoActivity: OffenGoActivity) {}
    fun inject(mudiCommentActivity: MudiCommentActivity) {}
    fun inject(chupinQuest: ChupinQuest) {}
    fun inject(articalListActivity: ArticleListActivity) {}
    fun inject(weiboDetailActivity: WeiboDetailActivity) {}
    fun inject(fumianpingjiaActivity: FumianpingjiaActivity) {}
    fun inject(danpintijiActivity: DanpintijiActivity) {}
    fun inject(otoTijiFragment: OtoTijiFragment) {}
    fun inject(weiboTijiFragment: WeiboTijiFragment) {}
    fun inject(otoCommentTijiDetailActivity: OtoCommentTijiDetailActivity) {}
    fun inject(oTwoOActivity: CommenDetailActivity)
    fun inject(brandDetailActivity: BrandDetailActivity) {}
    fun inject(shejiaoActivity: ShejiaoActivity) {}
}
