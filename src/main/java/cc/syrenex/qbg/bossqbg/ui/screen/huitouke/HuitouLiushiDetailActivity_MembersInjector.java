/*
 * Fills three fields of a HuitouLiushiDetailActivity from two providers. One LayoutInflater
 * provider feeds both the inflater inherited from the base activity and the activity's own inf
 * field. A DetailPresenter provider feeds mPresenter, and injectMembers sets the inherited
 * inflater, then mPresenter, then inf.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.huitouke;

import android.view.LayoutInflater;

import cc.syrenex.qbg.bossqbg.ui.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HuitouLiushiDetailActivity_MembersInjector implements MembersInjector<HuitouLiushiDetailActivity> {
  /**
   * Serves two fields, so it is read twice per injection.
   */
  private final Provider<LayoutInflater> infAndInflaterProvider;

  private final Provider<DetailPresenter> mPresenterProvider;

  public HuitouLiushiDetailActivity_MembersInjector(
      Provider<LayoutInflater> infAndInflaterProvider,
      Provider<DetailPresenter> mPresenterProvider) {
    this.infAndInflaterProvider = infAndInflaterProvider;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<HuitouLiushiDetailActivity> create(
      Provider<LayoutInflater> infAndInflaterProvider,
      Provider<DetailPresenter> mPresenterProvider) {
    return new HuitouLiushiDetailActivity_MembersInjector(infAndInflaterProvider, mPresenterProvider);
  }

  @Override
  public void injectMembers(HuitouLiushiDetailActivity instance) {
    // This provider is called here and again for inf, so the two fields hold the same object only
    // if it returns one instance each time.
    BaseActivity_MembersInjector.injectInflater(instance, infAndInflaterProvider.get());
    injectMPresenter(instance, mPresenterProvider.get());
    injectInf(instance, infAndInflaterProvider.get());
  }

  public static void injectMPresenter(HuitouLiushiDetailActivity instance,
      DetailPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }

  /**
   * Assigns the value directly with no check, so a null from the provider ends up in inf.
   */
  public static void injectInf(HuitouLiushiDetailActivity instance, LayoutInflater inf) {
    instance.inf = inf;
  }
}
