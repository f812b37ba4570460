/*
 * Fills a WeiboDetailActivity's three injected fields from two providers: the single
 * LayoutInflater provider serves both the base-activity field, through
 * BaseActivity_MembersInjector, and the activity's own inf field, while the EmptyPresenter
 * provider fills mPresenter. The order is base field, presenter, then inf.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.shejiao;

import android.view.LayoutInflater;

import cc.syrenex.qbg.bossqbg.mvp.EmptyPresenter;
import cc.syrenex.qbg.bossqbg.ui.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WeiboDetailActivity_MembersInjector
    implements MembersInjector<WeiboDetailActivity> {
  private final Provider<LayoutInflater> infAndInflaterProvider;

  private final Provider<EmptyPresenter> mPresenterProvider;

  public WeiboDetailActivity_MembersInjector(
      Provider<LayoutInflater> infAndInflaterProvider,
      Provider<EmptyPresenter> mPresenterProvider) {
    this.infAndInflaterProvider = infAndInflaterProvider;
    this.mPresenterProvider = mPresenterProvider;
  }

  /**
   * One LayoutInflater provider feeds both the base-class field and `inf`.
   */
  public static MembersInjector<WeiboDetailActivity> create(
      Provider<LayoutInflater> infAndInflaterProvider,
      Provider<EmptyPresenter> mPresenterProvider) {
    return new WeiboDetailActivity_MembersInjector(infAndInflaterProvider, mPresenterProvider);
  }

  @Override
  public void injectMembers(WeiboDetailActivity instance) {
    // The same provider is asked twice, here and for inf below, so whether both fields hold one
    // inflater object depends on that provider.
    BaseActivity_MembersInjector.injectInflater(instance, infAndInflaterProvider.get());
    injectMPresenter(instance, mPresenterProvider.get());
    injectInf(instance, infAndInflaterProvider.get());
  }

  public static void injectMPresenter(WeiboDetailActivity instance, EmptyPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }

  public static void injectInf(WeiboDetailActivity instance, LayoutInflater inf) {
    // Plain field write; inf must not be private.
    instance.inf = inf;
  }
}
