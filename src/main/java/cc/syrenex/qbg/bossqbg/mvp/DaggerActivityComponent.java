/*
 * Builds and holds the object graph for one activity scope and pushes dependencies into screens on
 * request. The Builder collects an ActivityModule and an AppComponent, build() rejects a missing
 * one, and the constructor then runs initialize once to create every provider. Gson and ApiService
 * are fetched from the AppComponent on each request. The activity, its LayoutInflater and every
 * presenter are wrapped in DoubleCheck, so each is created on first get() and then reused for the
 * life of this component. Each public inject overload hands its target to a private injectX
 * method, which calls the MembersInjector helpers with values taken from those providers.
 */
package cc.syrenex.qbg.bossqbg.mvp;

import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;

import cc.syrenex.qbg.bossqbg.AppComponent;
import cc.syrenex.qbg.bossqbg.ni.ApiService;
import cc.syrenex.qbg.bossqbg.ui.BaseActivity_MembersInjector;
import cc.syrenex.qbg.bossqbg.ui.screen.brand.BrandDetailActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.comment.CommenDetailActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.comment.CommenDetailActivity_MembersInjector;
import cc.syrenex.qbg.bossqbg.ui.screen.danpintiji.DPTJPresenter;
import cc.syrenex.qbg.bossqbg.ui.screen.danpintiji.DPTJPresenter_Factory;
import cc.syrenex.qbg.bossqbg.ui.screen.danpintiji.DanpintijiActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.danpintiji.DanpintijiActivity_MembersInjector;
import cc.syrenex.qbg.bossqbg.ui.screen.danpintiji.OTOTJPresenter;
import cc.syrenex.qbg.bossqbg.ui.screen.danpintiji.OTOTJPresenter_Factory;
import cc.syrenex.qbg.bossqbg.ui.screen.danpintiji.OtoCommentTijiDetailActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.danpintiji.OtoCommentTijiDetailActivity_MembersInjector;
import cc.syrenex.qbg.bossqbg.ui.screen.danpintiji.OtoCommentTijiDetailPresenter;
import cc.syrenex.qbg.bossqbg.ui.screen.danpintiji.OtoCommentTijiDetailPresenter_Factory;
import cc.syrenex.qbg.bossqbg.ui.screen.danpintiji.OtoTijiFragment;
import cc.syrenex.qbg.bossqbg.ui.screen.danpintiji.OtoTijiFragment_MembersInjector;
import cc.syrenex.qbg.bossqbg.ui.screen.danpintiji.WeiboTJPresenter;
import cc.syrenex.qbg.bossqbg.ui.screen.danpintiji.WeiboTJPresenter_Factory;
import cc.syrenex.qbg.bossqbg.ui.screen.danpintiji.WeiboTijiFragment;
import cc.syrenex.qbg.bossqbg.ui.screen.danpintiji.WeiboTijiFragment_MembersInjector;
import cc.syrenex.qbg.bossqbg.ui.screen.duibi.CDPresenter;
import cc.syrenex.qbg.bossqbg.ui.screen.duibi.CDPresenter_Factory;
import cc.syrenex.qbg.bossqbg.ui.screen.duibi.CaiDuibiFragment;
import cc.syrenex.qbg.bossqbg.ui.screen.duibi.CaiDuibiFragment_MembersInjector;
import cc.syrenex.qbg.bossqbg.ui.screen.duibi.CaiPresenter;
import cc.syrenex.qbg.bossqbg.ui.screen.duibi.CaiPresenter_Factory;
import cc.syrenex.qbg.bossqbg.ui.screen.duibi.ChoosJingPinActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.duibi.ChoosJingPinActivity_MembersInjector;
import cc.syrenex.qbg.bossqbg.ui.screen.duibi.ChooseJingpinPresenter;
import cc.syrenex.qbg.bossqbg.ui.screen.duibi.ChooseJingpinPresenter_Factory;
import cc.syrenex.qbg.bossqbg.ui.screen.duibi.CommentDuibiFragment;
import cc.syrenex.qbg.bossqbg.ui.screen.duibi.CommentDuibiFragment_MembersInjector;
import cc.syrenex.qbg.bossqbg.ui.screen.duibi.DuibiActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.duibi.DuibiActivity_MembersInjector;
import cc.syrenex.qbg.bossqbg.ui.screen.duibi.DuibiPresenter;
import cc.syrenex.qbg.bossqbg.ui.screen.duibi.DuibiPresenter_Factory;
import cc.syrenex.qbg.bossqbg.ui.screen.duibi.MapActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.duibi.MapActivity_MembersInjector;
import cc.syrenex.qbg.bossqbg.ui.screen.duibi.XiuGaiActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.duibi.XiuGaiActivity_MembersInjector;
import cc.syrenex.qbg.bossqbg.ui.screen.duibi.XiugaiPresenter;
import cc.syrenex.qbg.bossqbg.ui.screen.duibi.XiugaiPresenter_Factory;
import cc.syrenex.qbg.bossqbg.ui.screen.fumianpingjia.FMPJPresenter;
import cc.syrenex.qbg.bossqbg.ui.screen.fumianpingjia.FMPJPresenter_Factory;
import cc.syrenex.qbg.bossqbg.ui.screen.fumianpingjia.FumianpingjiaActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.fumianpingjia.FumianpingjiaActivity_MembersInjector;
import cc.syrenex.qbg.bossqbg.ui.screen.hexinguke.HeixingukePresenter;
import cc.syrenex.qbg.bossqbg.ui.screen.hexinguke.HeixingukePresenter_Factory;
import cc.syrenex.qbg.bossqbg.ui.screen.hexinguke.HexinFragment;
import cc.syrenex.qbg.bossqbg.ui.screen.hexinguke.HexinFragment2;
import cc.syrenex.qbg.bossqbg.ui.screen.hexinguke.HexinFragment2_MembersInjector;
import cc.syrenex.qbg.bossqbg.ui.screen.hexinguke.HexinFragment3;
import cc.syrenex.qbg.bossqbg.ui.screen.hexinguke.HexinFragment3_MembersInjector;
import cc.syrenex.qbg.bossqbg.ui.screen.hexinguke.HexinFragment_MembersInjector;
import cc.syrenex.qbg.bossqbg.ui.screen.hexinguke.HexinGukeActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.hexinguke.HexinGukeActivity_MembersInjector;
import cc.syrenex.qbg.bossqbg.ui.screen.hexinguke.HxPresenter;
import cc.syrenex.qbg.bossqbg.ui.screen.hexinguke.HxPresenter2;
import cc.syrenex.qbg.bossqbg.ui.screen.hexinguke.HxPresenter2_Factory;
import cc.syrenex.qbg.bossqbg.ui.screen.hexinguke.HxPresenter3;
import cc.syrenex.qbg.bossqbg.ui.screen.hexinguke.HxPresenter3_Factory;
import cc.syrenex.qbg.bossqbg.ui.screen.hexinguke.HxPresenter_Factory;
import cc.syrenex.qbg.bossqbg.ui.screen.html.H5Activity;
import cc.syrenex.qbg.bossqbg.ui.screen.html.H5Activity_MembersInjector;
import cc.syrenex.qbg.bossqbg.ui.screen.html.H5Presenter;
import cc.syrenex.qbg.bossqbg.ui.screen.html.H5Presenter_Factory;
import cc.syrenex.qbg.bossqbg.ui.screen.huitouke.DetailPresenter;
import cc.syrenex.qbg.bossqbg.ui.screen.huitouke.DetailPresenter_Factory;
import cc.syrenex.qbg.bossqbg.ui.screen.huitouke.HuiTouLiushikeActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.huitouke.HuiTouLiushikeActivity_MembersInjector;
import cc.syrenex.qbg.bossqbg.ui.screen.huitouke.HuitouLiushiDetailActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.huitouke.HuitouLiushiDetailActivity_MembersInjector;
import cc.syrenex.qbg.bossqbg.ui.screen.huitouke.HuitouliushiPresenter;
import cc.syrenex.qbg.bossqbg.ui.screen.huitouke.HuitouliushiPresenter_Factory;
import cc.syrenex.qbg.bossqbg.ui.screen.huitoukelist.HuitoukeListActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.huitoukelist.HuitoukeListActivity_MembersInjector;
import cc.syrenex.qbg.bossqbg.ui.screen.huitoukelist.HuitoukeListPresenter;
import cc.syrenex.qbg.bossqbg.ui.screen.huitoukelist.HuitoukeListPresenter_Factory;
import cc.syrenex.qbg.bossqbg.ui.screen.index.KanBanpresenter;
import cc.syrenex.qbg.bossqbg.ui.screen.index.KanBanpresenter_Factory;
import cc.syrenex.qbg.bossqbg.ui.screen.index.KanbanFragment;
import cc.syrenex.qbg.bossqbg.ui.screen.index.KanbanFragment_MembersInjector;
import cc.syrenex.qbg.bossqbg.ui.screen.kequn.KequnActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.kequn.KequnActivity_MembersInjector;
import cc.syrenex.qbg.bossqbg.ui.screen.kequn.KequnPresenter;
import cc.syrenex.qbg.bossqbg.ui.screen.kequn.KequnPresenter_Factory;
import cc.syrenex.qbg.bossqbg.ui.screen.login.LoginActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.main.MainActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.mendiandetail.MendianDetailActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.mendiandetail.MendianDetailActivity_MembersInjector;
import cc.syrenex.qbg.bossqbg.ui.screen.mendiandetail.MendianDetailPresenter;
import cc.syrenex.qbg.bossqbg.ui.screen.mendiandetail.MendianDetailPresenter_Factory;
import cc.syrenex.qbg.bossqbg.ui.screen.mendiandetail.MendianFragment;
import cc.syrenex.qbg.bossqbg.ui.screen.mendiandetail.MendianFragmentPresenter;
import cc.syrenex.qbg.bossqbg.ui.screen.mendiandetail.MendianFragmentPresenter_Factory;
import cc.syrenex.qbg.bossqbg.ui.screen.mendiandetail.MendianFragment_MembersInjector;
import cc.syrenex.qbg.bossqbg.ui.screen.mudicomment.MudiCommentActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.mudicomment.MudiCommentActivity_MembersInjector;
import cc.syrenex.qbg.bossqbg.ui.screen.mudicomment.MudiCommentPresenter;
import cc.syrenex.qbg.bossqbg.ui.screen.mudicomment.MudiCommentPresenter_Factory;
import cc.syrenex.qbg.bossqbg.ui.screen.offengo.OffenGoActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.offengo.OffenGoActivity_MembersInjector;
import cc.syrenex.qbg.bossqbg.ui.screen.offengo.OffenGoPresenter;
import cc.syrenex.qbg.bossqbg.ui.screen.offengo.OffenGoPresenter_Factory;
import cc.syrenex.qbg.bossqbg.ui.screen.oto.OTwoOActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.oto.OTwoOActivity_MembersInjector;
import cc.syrenex.qbg.bossqbg.ui.screen.oto.OTwoOCommentFragment;
import cc.syrenex.qbg.bossqbg.ui.screen.oto.OTwoOCommentFragment_MembersInjector;
import cc.syrenex.qbg.bossqbg.ui.screen.oto.OTwoOPresenter;
import cc.syrenex.qbg.bossqbg.ui.screen.oto.OTwoOPresenter_Factory;
import cc.syrenex.qbg.bossqbg.ui.screen.oto.ShujiTongjiPresenter;
import cc.syrenex.qbg.bossqbg.ui.screen.oto.ShujiTongjiPresenter_Factory;
import cc.syrenex.qbg.bossqbg.ui.screen.oto.ShujuTongjiFragment;
import cc.syrenex.qbg.bossqbg.ui.screen.oto.ShujuTongjiFragment_MembersInjector;
import cc.syrenex.qbg.bossqbg.ui.screen.question.ChupinQuest;
import cc.syrenex.qbg.bossqbg.ui.screen.question.ChupinQuest_MembersInjector;
import cc.syrenex.qbg.bossqbg.ui.screen.question.QuestPresenter;
import cc.syrenex.qbg.bossqbg.ui.screen.question.QuestPresenter_Factory;
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.ArticleListActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.ArticleListActivity_MembersInjector;
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.ArticlePresenter;
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.ArticlePresenter_Factory;
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.ShejiaoActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.ShejiaoActivity_MembersInjector;
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.WeiboDetailActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.WeiboDetailActivity_MembersInjector;
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.WeiboFragment;
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.WeiboFragment_MembersInjector;
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.WeiboPresenter;
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.WeiboPresenter_Factory;
import cc.syrenex.qbg.bossqbg.ui.screen.shejiao.WeixinFragment;
import cc.syrenex.qbg.bossqbg.ui.screen.splash.SplashActivity;
import cc.syrenex.qbg.bossqbg.ui.screen.splash.SplashActivity_MembersInjector;
import cc.syrenex.qbg.bossqbg.ui.screen.splash.SplashPresenter;
import cc.syrenex.qbg.bossqbg.ui.screen.splash.SplashPresenter_Factory;
import cc.syrenex.qbg.bossqbg.ui.screen.yuqing.YuqingFragment;
import cc.syrenex.qbg.bossqbg.ui.screen.yuqing.YuqingFragment_MembersInjector;
import cc.syrenex.qbg.bossqbg.ui.screen.yuqing.YuqingPresenter;
import cc.syrenex.qbg.bossqbg.ui.screen.yuqing.YuqingPresenter_Factory;

import com.google.gson.Gson;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

//此类为dagger自动生成
public final class DaggerActivityComponent implements ActivityComponent {
  /**
   * Source of the AppCompatActivity supplied by the activity module. DoubleCheck caches the first
   * value it returns. The inflater provider reads from it, so it must be assigned before that
   * provider is built.
   */
  private Provider<AppCompatActivity> providesActivityProvider;

  /**
   * Cached LayoutInflater built on top of the activity provider. Every inflater field this
   * component sets gets the same object, whether it is set through BaseActivity_MembersInjector or
   * through a screen's own injector.
   */
  private Provider<LayoutInflater> providesLayoutInflaterProvider;

  /**
   * Not cached: each get() asks the AppComponent again for its Gson. It is typed as the nested
   * class but is passed wherever a Provider of Gson is expected.
   */
  private GsonProvider getGsonProvider;

  /**
   * The splash presenter is built from Gson alone; no ApiService is passed to its factory.
   */
  private Provider<SplashPresenter> splashPresenterProvider;

  /**
   * Not cached, like the Gson provider. Each get() goes back to the AppComponent and fails at once
   * on a null ApiService.
   */
  private ApiServiceProvider getApiServiceProvider;

    private Provider<KanBanpresenter> kanBanpresenterProvider;

    /**
     * One cached EmptyPresenter is shared by OTwoOActivity, CommenDetailActivity, ShejiaoActivity,
     * WeiboDetailActivity and MapActivity. All five receive the same instance when injected from
     * one component.
     */
    private Provider<EmptyPresenter> emptyPresenterProvider;

    /**
     * Given to OTwoOCommentFragment, while OTwoOActivity gets the shared EmptyPresenter instead.
     */
    private Provider<OTwoOPresenter> oTwoOPresenterProvider;

    /**
     * Each presenter provider declared from here on is read by exactly one injectX method, so its
     * cached presenter belongs to one screen type.
     */
    private Provider<ShujiTongjiPresenter> shujiTongjiPresenterProvider;
    private Provider<MendianDetailPresenter> mendianDetailPresenterProvider;
    private Provider<MendianFragmentPresenter> mendianFragmentPresenterProvider;

    private Provider<YuqingPresenter> yuqingPresenterProvider;
    private Provider<WeiboPresenter> weiboPresenterProvider;
    private Provider<H5Presenter> h5PresenterProvider;
    private Provider<ArticlePresenter> articlePresenterProvider;
    private Provider<DuibiPresenter> duibiPresenterProvider;
    private Provider<CDPresenter> cDPresenterProvider;
    private Provider<CaiPresenter> caiPresenterProvider;
    private Provider<XiugaiPresenter> xiugaiPresenterProvider;
    private Provider<ChooseJingpinPresenter> chooseJingpinPresenterProvider;
    private Provider<KequnPresenter> kequnPresenterProvider;
    private Provider<OffenGoPresenter> offenGoPresenterProvider;
    private Provider<HeixingukePresenter> heixingukePresenterProvider;
    /**
     * HexinFragment, HexinFragment2 and HexinFragment3 each get their own presenter type, while
     * HexinGukeActivity uses HeixingukePresenter.
     */
    private Provider<HxPresenter> hxPresenterProvider;
    private Provider<HxPresenter2> hxPresenter2Provider;
    private Provider<HxPresenter3> hxPresenter3Provider;
    private Provider<HuitoukeListPresenter> huitoukeListPresenterProvider;
    private Provider<FMPJPresenter> fMPJPresenterProvider;
    private Provider<DPTJPresenter> dPTJPresenterProvider;
    private Provider<OTOTJPresenter> oTOTJPresenterProvider;
    private Provider<WeiboTJPresenter> weiboTJPresenterProvider;
    private Provider<OtoCommentTijiDetailPresenter> otoCommentTijiDetailPresenterProvider;
    private Provider<MudiCommentPresenter> mudiCommentPresenterProvider;
    private Provider<HuitouliushiPresenter> huitouliushiPresenterProvider;
    /**
     * Feeds HuitouLiushiDetailActivity, while HuiTouLiushikeActivity takes HuitouliushiPresenter.
     */
    private Provider<DetailPresenter> detailPresenterProvider;
    /**
     * Declared last but assigned right after huitoukeListPresenterProvider in initialize. Field
     * order has no effect on how the graph is built.
     */
    private Provider<QuestPresenter> questPresenterProvider;


  /**
   * Reachable only through Builder.build, which has already checked that both inputs are present,
   * so initialize reads them without further null checks.
   */
  private DaggerActivityComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Entry point for callers: set activityModule and appComponent, then call build. The Builder
   * constructor is private, so this is the only way to get one.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Runs once, from the constructor, and only creates providers; no presenter exists until its
   * first get(). Order matters because each factory receives the provider fields as they are at
   * that moment. The activity provider must exist before the inflater provider, and the Gson and
   * ApiService providers before any presenter that uses them. Moving a line above its inputs would
   * hand a factory null.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    //获得内容相关
    this.providesActivityProvider = DoubleCheck.provider(ActivityModule_ProvidesActivityFactory.create(builder.activityModule));

    // The factory gets the module and the cached activity provider. The DoubleCheck wrapper means
    // the inflater is produced at most once, on the first inject that needs it.
    this.providesLayoutInflaterProvider = DoubleCheck
            .provider(
                    ActivityModule_ProvidesLayoutInflaterFactory.create(
                            builder.activityModule, providesActivityProvider));

    // Created after the two activity-scoped providers but before any presenter, since
    // SplashPresenter below already needs it.
    this.getGsonProvider = new GsonProvider(builder.appComponent);

    // Its factory takes only the Gson provider, so this line can come before ApiServiceProvider
    // exists.
    this.splashPresenterProvider = DoubleCheck.provider(SplashPresenter_Factory.create(getGsonProvider));

    // Must precede every presenter assignment from here on, because all of them take the
    // ApiService provider.
    this.getApiServiceProvider = new ApiServiceProvider(builder.appComponent);

    this.kanBanpresenterProvider = DoubleCheck.provider(KanBanpresenter_Factory.create(
            getApiServiceProvider, getGsonProvider));

      // EmptyPresenter is built from the same two providers as the other presenters; the field
      // comment lists the five screens that share it.
      this.emptyPresenterProvider = DoubleCheck.provider(EmptyPresenter_Factory.create(
              getApiServiceProvider, getGsonProvider));

      this.oTwoOPresenterProvider = DoubleCheck.provider(OTwoOPresenter_Factory.create(
              getApiServiceProvider, getGsonProvider));

      this.shujiTongjiPresenterProvider = DoubleCheck.provider(ShujiTongjiPresenter_Factory.create(
              getApiServiceProvider, getGsonProvider));

      this.mendianDetailPresenterProvider = DoubleCheck.provider(MendianDetailPresenter_Factory.create(
              getApiServiceProvider, getGsonProvider));

      this.mendianFragmentPresenterProvider = DoubleCheck.provider(MendianFragmentPresenter_Factory.create(
              getApiServiceProvider, getGsonProvider));

      // This factory takes Gson first and ApiService second, the reverse of the other two-argument
      // presenter factories here. Swapping them would not compile, since the parameter types
      // differ.
      this.yuqingPresenterProvider = DoubleCheck.provider(YuqingPresenter_Factory.create(
              getGsonProvider, getApiServiceProvider));

      this.weiboPresenterProvider = DoubleCheck.provider(WeiboPresenter_Factory.create(
              getApiServiceProvider, getGsonProvider));

      this.h5PresenterProvider = DoubleCheck.provider(H5Presenter_Factory.create(
              getApiServiceProvider, getGsonProvider));

      this.articlePresenterProvider = DoubleCheck.provider(ArticlePresenter_Factory.create(
              getApiServiceProvider, getGsonProvider));

      this.duibiPresenterProvider = DoubleCheck.provider(DuibiPresenter_Factory.create(
              getApiServiceProvider, getGsonProvider));

      this.cDPresenterProvider = DoubleCheck.provider(CDPresenter_Factory.create(getApiServiceProvider, getGsonProvider));

      this.caiPresenterProvider = DoubleCheck.provider(CaiPresenter_Factory.create(getApiServiceProvider, getGsonProvider));

      this.xiugaiPresenterProvider = DoubleCheck.provider(XiugaiPresenter_Factory.create(getApiServiceProvider, getGsonProvider));

      this.chooseJingpinPresenterProvider = DoubleCheck.provider(ChooseJingpinPresenter_Factory.create(
              getApiServiceProvider, getGsonProvider));

      this.kequnPresenterProvider = DoubleCheck.provider(KequnPresenter_Factory.create(getApiServiceProvider, getGsonProvider));
      this.offenGoPresenterProvider = DoubleCheck.provider(OffenGoPresenter_Factory.create(getApiServiceProvider, getGsonProvider));
      this.heixingukePresenterProvider = DoubleCheck.provider(HeixingukePresenter_Factory.create(getApiServiceProvider, getGsonProvider));
      this.hxPresenterProvider = DoubleCheck.provider(HxPresenter_Factory.create(getApiServiceProvider, getGsonProvider));
      this.hxPresenter2Provider = DoubleCheck.provider(HxPresenter2_Factory.create(getApiServiceProvider, getGsonProvider));
      this.hxPresenter3Provider = DoubleCheck.provider(HxPresenter3_Factory.create(getApiServiceProvider, getGsonProvider));

      // These are assigned in a different order from the field declarations. Nothing reads these
      // fields until an inject call, so the order among presenters does not matter; what matters
      // is that both source providers are already set.
      this.huitoukeListPresenterProvider=DoubleCheck.provider(HuitoukeListPresenter_Factory.create(
              getApiServiceProvider, getGsonProvider));
      this.questPresenterProvider=DoubleCheck.provider(QuestPresenter_Factory.create(
              getApiServiceProvider, getGsonProvider));
      this.fMPJPresenterProvider=DoubleCheck.provider(FMPJPresenter_Factory.create(getApiServiceProvider, getGsonProvider));
      this.dPTJPresenterProvider=DoubleCheck.provider(DPTJPresenter_Factory.create(getApiServiceProvider, getGsonProvider));
      this.oTOTJPresenterProvider=DoubleCheck.provider(OTOTJPresenter_Factory.create(getApiServiceProvider, getGsonProvider));
      this.weiboTJPresenterProvider=DoubleCheck.provider(WeiboTJPresenter_Factory.create(getApiServiceProvider, getGsonProvider));
      this.otoCommentTijiDetailPresenterProvider=DoubleCheck.provider(OtoCommentTijiDetailPresenter_Factory.create(getApiServiceProvider, getGsonProvider));
      this.mudiCommentPresenterProvider=DoubleCheck.provider(MudiCommentPresenter_Factory.create(getApiServiceProvider, getGsonProvider));
      this.huitouliushiPresenterProvider=DoubleCheck.provider(HuitouliushiPresenter_Factory.create(getApiServiceProvider, getGsonProvider));
      // Last provider built. After this the component is complete and any inject overload may be
      // called.
      this.detailPresenterProvider=DoubleCheck.provider(DetailPresenter_Factory.create(getApiServiceProvider, getGsonProvider));

  }

  /**
   * Does nothing, so a LoginActivity passed here receives no inflater or presenter from this
   * component.
   */
  @Override
  public void inject(LoginActivity activity) {

  }
  /**
   * This overload, like most below, is a thin wrapper. The private injectX method does the work,
   * and its returned instance is discarded.
   */
  @Override
  public void inject(SplashActivity activity) {
      injectSplashActivity(activity);
  }

  /**
   * Empty, like the LoginActivity overload: MainActivity receives nothing here.
   */
  @Override
  public void inject(MainActivity activity) {
  }

  @Override
  public void inject(KanbanFragment fragment) {
      injectKanbanFragment(fragment);
  }

  @Override
  public void inject(OTwoOActivity activity) {
      injectOTwoOActivity(activity);
  }

  @Override
  public void inject(OTwoOCommentFragment fragment) {
      injectOTwoOCommentFragment(fragment);
  }

    @Override
    public void inject(ShujuTongjiFragment fragment) {
        injectShujuTongjiFragment(fragment);
    }

    @Override
    public void inject(CommenDetailActivity activity) {
        injectCommenDetailActivity(activity);
    }

    @Override
    public void inject(MendianDetailActivity activity) {
        injectMendianDetailActivity(activity);
    }

    @Override
    public void inject(MendianFragment activity) {
        injectMendianFragment(activity);
    }

    @Override
    public void inject(YuqingFragment activity) {
        injectYuqingFragment(activity);
    }

    @Override
    public void inject(ShejiaoActivity activity) {
        injectShejiaoActivity(activity);
    }

    @Override
    public void inject(WeiboFragment activity) {
        injectWeiboFragment(activity);
    }

    /**
     * Empty: WeixinFragment gets no presenter or inflater here, unlike WeiboFragment above.
     */
    @Override
    public void inject(WeixinFragment activity) {
    }

    @Override public void inject(WeiboDetailActivity activity) {
        injectWeiboDetailActivity(activity);
    }

    @Override public void inject(H5Activity activity) {
        injectH5Activity(activity);
    }

    @Override public void inject(ArticleListActivity activity) {
        injectArticleListActivity(activity);
    }

    @Override public void inject(DuibiActivity activity) {
        injectDuibiActivity(activity);
    }

    @Override public void inject(CommentDuibiFragment activity) {
        injectCommentDuibiFragment(activity);
    }

    @Override public void inject(CaiDuibiFragment activity) {
        injectCaiDuibiFragment(activity);
    }

    @Override public void inject(MapActivity activity) {
        injectMapActivity(activity);
    }

    @Override public void inject(XiuGaiActivity activity) {
        injectXiuGaiActivity(activity);
    }

    @Override public void inject(ChoosJingPinActivity activity) {
        injectChoosJingPinActivity(activity);
    }

    @Override public void inject(KequnActivity activity) {
        injectKequnActivity(activity);
    }

    @Override public void inject(OffenGoActivity activity) {
        injectOffenGoActivity(activity);
    }

    @Override public void inject(HexinGukeActivity activity) {
        injectHexinGukeActivity(activity);
    }
    @Override public void inject(HexinFragment activity) {
        injectHexinFragment(activity);
    }

    @Override public void inject(HexinFragment2 activity) {
        injectHexinFragment2(activity);
    }
    @Override public void inject(HexinFragment3 activity) {
        injectHexinFragment3(activity);
    }

    @Override
    public void inject(HuitoukeListActivity activity) {
        injectHuitoukeListActivity(activity);
    }
    @Override
    public void inject(ChupinQuest activity) {
        injectChupinQuest(activity);
    }

@Override public void inject(FumianpingjiaActivity activity) {
        injectFumianpingjiaActivity(activity);
    }

@Override public void inject(DanpintijiActivity activity) {
        injectDanpintijiActivity(activity);
    }
    @Override public void inject(OtoTijiFragment activity) {
        injectOtoTijiFragment(activity);
    }

    @Override public void inject(WeiboTijiFragment activity) {
        injectWeiboTijiFragment(activity);
    }

    @Override public void inject(OtoCommentTijiDetailActivity activity) {
        injectOtoCommentTijiDetailActivity(activity);
    }

    @Override
    public void inject(MudiCommentActivity activity) {
        injectMudiCommentActivity(activity);
    }

    @Override
    public void inject(HuiTouLiushikeActivity activity) {
        injectHuiTouLiushikeActivity(activity);
    }
    @Override
    public void inject(HuitouLiushiDetailActivity activity) {
        injectHuitouLiushiDetailActivity(activity);
    }

    /**
     * Empty: BrandDetailActivity is accepted, but nothing is injected into it.
     */
    @Override public void inject(BrandDetailActivity activity) {

    }

    /**
     * Base-class inflater first, then the splash presenter through the activity's own injector.
     * The same instance is returned for chaining.
     */
    private SplashActivity injectSplashActivity(SplashActivity instance) {

    //父类方法  不match 获得inflate
        BaseActivity_MembersInjector.injectInflater(instance, providesLayoutInflaterProvider.get());
        // The first call that reaches this line creates the SplashPresenter. Any later injection
        // from this component returns that same object.
        SplashActivity_MembersInjector.injectSplashPresenter(instance, this.splashPresenterProvider.get());

        return instance;
    }

    /**
     * There is no BaseActivity_MembersInjector call here. The fragment gets its inflater through
     * its own injectLayoutInf, alongside the Kanban presenter. Both values come from cached
     * providers, so repeat injections reuse them.
     */
    private KanbanFragment injectKanbanFragment(KanbanFragment instance) {

        KanbanFragment_MembersInjector.injectPre(instance, kanBanpresenterProvider.get());
        KanbanFragment_MembersInjector.injectLayoutInf(instance, providesLayoutInflaterProvider.get());

        return instance;
    }

    /**
     * Uses the shared EmptyPresenter rather than OTwoOPresenter, which goes to
     * OTwoOCommentFragment.
     */
    private OTwoOActivity injectOTwoOActivity(OTwoOActivity instance) {
        BaseActivity_MembersInjector.injectInflater(instance, providesLayoutInflaterProvider.get());
        OTwoOActivity_MembersInjector.injectMPresenter(instance, emptyPresenterProvider.get());

        return instance;
    }

    /**
     * The fragment's own injector sets both fields. Its inflater is the same instance every other
     * target injected from this component receives.
     */
    private OTwoOCommentFragment injectOTwoOCommentFragment(OTwoOCommentFragment instance) {

        OTwoOCommentFragment_MembersInjector.injectMPresenter(instance,oTwoOPresenterProvider.get());
        OTwoOCommentFragment_MembersInjector.injectInf(instance,providesLayoutInflaterProvider.get());

        return instance;
    }


    /**
     * Same fragment pattern with ShujiTongjiPresenter: presenter, then inflater, through the
     * fragment's own injector and with no BaseActivity call.
     */
    private ShujuTongjiFragment injectShujuTongjiFragment(ShujuTongjiFragment instance) {

        ShujuTongjiFragment_MembersInjector.injectMPresenter(instance,shujiTongjiPresenterProvider.get());
        ShujuTongjiFragment_MembersInjector.injectInf(instance,providesLayoutInflaterProvider.get());

        return instance;
    }

    /**
     * Unlike most activities here, this one gets no BaseActivity_MembersInjector call. Only its
     * own inflater field and the shared EmptyPresenter are set.
     */
    private CommenDetailActivity injectCommenDetailActivity(CommenDetailActivity instance) {

        CommenDetailActivity_MembersInjector.injectInf(instance,providesLayoutInflaterProvider.get());
        CommenDetailActivity_MembersInjector.injectMPresenter(instance,emptyPresenterProvider.get());

        return instance;
    }

    /**
     * The inflater goes in twice: once to the BaseActivity field and once to the screen's own
     * field. Because the provider is cached, both fields receive the same object.
     */
    private MendianDetailActivity injectMendianDetailActivity(MendianDetailActivity instance) {

        BaseActivity_MembersInjector.injectInflater(instance, providesLayoutInflaterProvider.get());


        MendianDetailActivity_MembersInjector.injectMPresenter(instance,mendianDetailPresenterProvider.get());
        MendianDetailActivity_MembersInjector.injectInf(instance,providesLayoutInflaterProvider.get());

        return instance;
    }

    /**
     * Fragment route through its own injector only, with inflater before presenter. The presenter
     * is MendianFragmentPresenter, not the one used by MendianDetailActivity.
     */
    private MendianFragment injectMendianFragment(MendianFragment instance) {
        MendianFragment_MembersInjector.injectInf(instance,providesLayoutInflaterProvider.get());
        MendianFragment_MembersInjector.injectMPresenter(instance,mendianFragmentPresenterProvider.get());
        return instance;
    }

    /**
     * YuqingPresenter is the one built with Gson first in initialize. Its injection follows the
     * usual fragment pattern of presenter plus inflater.
     */
    private YuqingFragment injectYuqingFragment(YuqingFragment instance) {
        YuqingFragment_MembersInjector.injectMPresenter(instance,yuqingPresenterProvider.get());
        YuqingFragment_MembersInjector.injectInf(instance,providesLayoutInflaterProvider.get());
        return instance;
    }   private ShejiaoActivity injectShejiaoActivity(ShejiaoActivity instance) {

        // ShejiaoActivity gets the base inflater and the shared EmptyPresenter. WeiboPresenter and
        // ArticlePresenter go to WeiboFragment and ArticleListActivity instead.
        BaseActivity_MembersInjector.injectInflater(instance, providesLayoutInflaterProvider.get());
        ShejiaoActivity_MembersInjector.injectMPresenter(instance,emptyPresenterProvider.get());

        return instance;
    }

    /**
     * The injector method is named injectMPrestener, as declared by WeiboFragment_MembersInjector,
     * and it receives the cached WeiboPresenter.
     */
    private WeiboFragment injectWeiboFragment(WeiboFragment instance) {
        WeiboFragment_MembersInjector.injectInf(instance,providesLayoutInflaterProvider.get());
        WeiboFragment_MembersInjector.injectMPrestener(instance,weiboPresenterProvider.get());
        return instance;
    }
    /**
     * Double inflater injection, as in MendianDetailActivity, plus the shared EmptyPresenter.
     */
    private WeiboDetailActivity injectWeiboDetailActivity(WeiboDetailActivity instance) {

        BaseActivity_MembersInjector.injectInflater(instance, providesLayoutInflaterProvider.get());

        WeiboDetailActivity_MembersInjector.injectInf(instance,providesLayoutInflaterProvider.get());
        WeiboDetailActivity_MembersInjector.injectMPresenter(instance,emptyPresenterProvider.get());
        return instance;
    }

    /**
     * Base inflater plus H5Presenter; no second inflater field is set for this screen.
     */
    private H5Activity injectH5Activity(H5Activity instance) {

        BaseActivity_MembersInjector.injectInflater(instance, providesLayoutInflaterProvider.get());
        H5Activity_MembersInjector.injectMPresenter(instance,h5PresenterProvider.get());

        return instance;
    }

    /**
     * Base inflater plus the cached ArticlePresenter.
     */
    private ArticleListActivity injectArticleListActivity(ArticleListActivity instance) {

        BaseActivity_MembersInjector.injectInflater(instance, providesLayoutInflaterProvider.get());
        ArticleListActivity_MembersInjector.injectMPresenter(instance,articlePresenterProvider.get());

        return instance;
    }

    /**
     * The presenter is set between the two inflater calls. Both inflater calls hand over the same
     * cached object.
     */
    private DuibiActivity injectDuibiActivity(DuibiActivity instance) {
        BaseActivity_MembersInjector.injectInflater(instance, providesLayoutInflaterProvider.get());
        DuibiActivity_MembersInjector.injectMPresenter(instance,duibiPresenterProvider.get());
        DuibiActivity_MembersInjector.injectInf(instance,providesLayoutInflaterProvider.get());
        return instance;
    }

    /**
     * Only the presenter is set: this fragment and CaiDuibiFragment receive no inflater from this
     * component.
     */
    private CommentDuibiFragment injectCommentDuibiFragment(CommentDuibiFragment instance) {
        CommentDuibiFragment_MembersInjector.injectMPresenter(instance,cDPresenterProvider.get());
        return instance;
    }

    private CaiDuibiFragment injectCaiDuibiFragment(CaiDuibiFragment instance) {
        CaiDuibiFragment_MembersInjector.injectMPresenter(instance,caiPresenterProvider.get());
        return instance;
    }
    /**
     * Its injector method is spelled injectMPersenter, and it receives the shared EmptyPresenter.
     */
    private MapActivity injectMapActivity(MapActivity instance) {
        BaseActivity_MembersInjector.injectInflater(instance, providesLayoutInflaterProvider.get());
        MapActivity_MembersInjector.injectMPersenter(instance,emptyPresenterProvider.get());
        return instance;
    }
    /**
     * XiugaiPresenter plus the base inflater; the activity's own injector is given no inflater
     * here.
     */
    private XiuGaiActivity injectXiuGaiActivity(XiuGaiActivity instance) {
        BaseActivity_MembersInjector.injectInflater(instance, providesLayoutInflaterProvider.get());
        XiuGaiActivity_MembersInjector.injectMPresenter(instance,xiugaiPresenterProvider.get());
        return instance;
    }

    /**
     * Base inflater plus ChooseJingpinPresenter.
     */
    private ChoosJingPinActivity injectChoosJingPinActivity(ChoosJingPinActivity instance) {
        BaseActivity_MembersInjector.injectInflater(instance, providesLayoutInflaterProvider.get());
        ChoosJingPinActivity_MembersInjector.injectMPresenter(instance,chooseJingpinPresenterProvider.get());
        return instance;
    }

    /**
     * Inflater to both the base and the screen's own field, with KequnPresenter set between them.
     */
    private KequnActivity injectKequnActivity(KequnActivity instance) {
        BaseActivity_MembersInjector.injectInflater(instance, providesLayoutInflaterProvider.get());
        KequnActivity_MembersInjector.injectMPresenter(instance,kequnPresenterProvider.get());
        KequnActivity_MembersInjector.injectInf(instance,providesLayoutInflaterProvider.get());
        return instance;
    }
    /**
     * Base inflater plus OffenGoPresenter.
     */
    private OffenGoActivity injectOffenGoActivity(OffenGoActivity instance) {
        BaseActivity_MembersInjector.injectInflater(instance, providesLayoutInflaterProvider.get());
        OffenGoActivity_MembersInjector.injectMPresenter(instance,offenGoPresenterProvider.get());
        return instance;
    }
    /**
     * Gets both inflater fields and HeixingukePresenter, while each Hexin fragment below gets its
     * own HxPresenter variant.
     */
    private HexinGukeActivity injectHexinGukeActivity(HexinGukeActivity instance) {
        BaseActivity_MembersInjector.injectInflater(instance, providesLayoutInflaterProvider.get());
        HexinGukeActivity_MembersInjector.injectMPresenter(instance,heixingukePresenterProvider.get());
        HexinGukeActivity_MembersInjector.injectInf(instance,providesLayoutInflaterProvider.get());
        return instance;
    }

    /**
     * Presenter only, with no inflater. HexinFragment2 and HexinFragment3 below follow the same
     * shape with HxPresenter2 and HxPresenter3.
     */
    private HexinFragment injectHexinFragment(HexinFragment instance) {
        HexinFragment_MembersInjector.injectMPresenter(instance,hxPresenterProvider.get());
        return instance;
    }

    private HexinFragment2 injectHexinFragment2(HexinFragment2 instance) {
        HexinFragment2_MembersInjector.injectMPresenter(instance,hxPresenter2Provider.get());
        return instance;
    }

    private HexinFragment3 injectHexinFragment3(HexinFragment3 instance) {
        HexinFragment3_MembersInjector.injectMPresenter(instance,hxPresenter3Provider.get());
        return instance;
    }

    /**
     * Base inflater plus HuitoukeListPresenter.
     */
    private HuitoukeListActivity injectHuitoukeListActivity(HuitoukeListActivity instance) {
        BaseActivity_MembersInjector.injectInflater(instance, providesLayoutInflaterProvider.get());
        HuitoukeListActivity_MembersInjector.injectMPresenter(instance,huitoukeListPresenterProvider.get());
        return instance;
    }
    /**
     * BaseActivity_MembersInjector accepts ChupinQuest, so it gets the base inflater, its own
     * inflater field and QuestPresenter.
     */
    private ChupinQuest injectChupinQuest(ChupinQuest instance) {
        BaseActivity_MembersInjector.injectInflater(instance, providesLayoutInflaterProvider.get());
        ChupinQuest_MembersInjector.injectInf(instance,providesLayoutInflaterProvider.get());
        ChupinQuest_MembersInjector.injectMPresenter(instance,questPresenterProvider.get());
        return instance;
    }

    /**
     * Double inflater injection, then FMPJPresenter. DanpintijiActivity below follows the same
     * order with DPTJPresenter.
     */
    private FumianpingjiaActivity injectFumianpingjiaActivity(FumianpingjiaActivity instance) {
      BaseActivity_MembersInjector.injectInflater(instance, providesLayoutInflaterProvider.get());

        FumianpingjiaActivity_MembersInjector.injectInf(instance,providesLayoutInflaterProvider.get());
        FumianpingjiaActivity_MembersInjector.injectMPresenter(instance,fMPJPresenterProvider.get());
        return instance;
    }

    private DanpintijiActivity injectDanpintijiActivity(DanpintijiActivity instance) {
        BaseActivity_MembersInjector.injectInflater(instance, providesLayoutInflaterProvider.get());

        DanpintijiActivity_MembersInjector.injectInf(instance,providesLayoutInflaterProvider.get());
        DanpintijiActivity_MembersInjector.injectMPresenter(instance,dPTJPresenterProvider.get());
        return instance;
    }
    /**
     * Presenter only, like the Hexin fragments. WeiboTijiFragment below takes WeiboTJPresenter in
     * the same way.
     */
    private OtoTijiFragment injectOtoTijiFragment(OtoTijiFragment instance) {
        OtoTijiFragment_MembersInjector.injectMPresenter(instance,oTOTJPresenterProvider.get());

        return instance;
    }

    private WeiboTijiFragment injectWeiboTijiFragment(WeiboTijiFragment instance) {
        WeiboTijiFragment_MembersInjector.injectMPresenter(instance,weiboTJPresenterProvider.get());

        return instance;
    }

    /**
     * Here the presenter is set before the screen's own inflater, the reverse of
     * FumianpingjiaActivity and DanpintijiActivity. Each call reads its own cached provider, so
     * the values are the same either way.
     */
    private OtoCommentTijiDetailActivity injectOtoCommentTijiDetailActivity(OtoCommentTijiDetailActivity instance) {
        BaseActivity_MembersInjector.injectInflater(instance, providesLayoutInflaterProvider.get());

        OtoCommentTijiDetailActivity_MembersInjector.injectMPresenter(instance,otoCommentTijiDetailPresenterProvider.get());
        OtoCommentTijiDetailActivity_MembersInjector.injectInf(instance,providesLayoutInflaterProvider.get());

        return instance;
    }
    /**
     * Both inflater fields first, then MudiCommentPresenter.
     */
    private MudiCommentActivity injectMudiCommentActivity(MudiCommentActivity instance) {
        BaseActivity_MembersInjector.injectInflater(instance, providesLayoutInflaterProvider.get());
        MudiCommentActivity_MembersInjector.injectInf(instance, providesLayoutInflaterProvider.get());

        MudiCommentActivity_MembersInjector.injectMPresenter(instance,mudiCommentPresenterProvider.get());

        return instance;
    }
    /**
     * HuiTouLiushikeActivity takes HuitouliushiPresenter, while the detail screen below takes
     * DetailPresenter. Only the base inflater is set here.
     */
    private HuiTouLiushikeActivity injectHuiTouLiushikeActivity(HuiTouLiushikeActivity instance) {
        BaseActivity_MembersInjector.injectInflater(instance, providesLayoutInflaterProvider.get());

        HuiTouLiushikeActivity_MembersInjector.injectMPresenter(instance,huitouliushiPresenterProvider.get());

        return instance;
    }
    /**
     * Base inflater, DetailPresenter, then the screen's own inflater field, which receives the
     * same cached object.
     */
    private HuitouLiushiDetailActivity injectHuitouLiushiDetailActivity(HuitouLiushiDetailActivity instance) {
        BaseActivity_MembersInjector.injectInflater(instance, providesLayoutInflaterProvider.get());
        HuitouLiushiDetailActivity_MembersInjector.injectMPresenter(instance,detailPresenterProvider.get());
        HuitouLiushiDetailActivity_MembersInjector.injectInf(instance, providesLayoutInflaterProvider.get());

        return instance;
    }

  /**
   * Collects the two required inputs. Both setters reject null at once and build rejects a missing
   * one, so no component is built without either input.
   */
  public static final class Builder {
    private ActivityModule activityModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * Each failure is an IllegalStateException naming the missing type by its canonical class
     * name. Calling build twice yields two separate components, each with its own cached
     * presenters and inflater.
     */
    public ActivityComponent build() {
      if (activityModule == null) {
        throw new IllegalStateException(ActivityModule.class.getCanonicalName()
            + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName()
            + " must be set");
      }
      return new DaggerActivityComponent(this);
    }

    /**
     * Preconditions.checkNotNull throws NullPointerException on null, so a null module fails at
     * this call rather than at build. Returns this for chaining.
     */
    public Builder activityModule(ActivityModule activityModule) {
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }

    /**
     * Same null rule. This AppComponent becomes the source of Gson and ApiService for every
     * presenter.
     */
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * Adapts AppComponent.getApiService to a Provider. It is not cached, so every get() calls the
   * AppComponent again.
   */
  private static class ApiServiceProvider implements Provider<ApiService> {
    private final AppComponent appComponent;

    ApiServiceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ApiService get() {
      // A null from getApiService becomes a NullPointerException with this message. That happens
      // when a presenter is first created, not at build.
      return Preconditions.checkNotNull(appComponent.getApiService(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same adapter for Gson, also without caching.
   */
  private static class GsonProvider implements Provider<Gson> {
    private final AppComponent appComponent;

    GsonProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Gson get() {
      // As with ApiService, a null Gson fails here on first use, while the presenter that needs it
      // is being created.
      return Preconditions.checkNotNull(appComponent.getGson(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
