/*
 * Fills a KequnActivity's fields from two providers. The LayoutInflater provider serves both the
 * base activity's inflater and the activity's own inf field, and the KequnPresenter provider
 * serves mPresenter. injectMembers sets the base field first, then mPresenter, then inf.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.kequn;

import android.view.LayoutInflater;

import cc.syrenex.qbg.bossqbg.ui.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class KequnActivity_MembersInjector implements MembersInjector<KequnActivity> {
  private final Provider<LayoutInflater> infAndInflaterProvider;

  private final Provider<KequnPresenter> mPresenterProvider;

  public KequnActivity_MembersInjector(Provider<LayoutInflater> infAndInflaterProvider,
      Provider<KequnPresenter> mPresenterProvider) {
    this.infAndInflaterProvider = infAndInflaterProvider;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<KequnActivity> create(Provider<LayoutInflater> infAndInflaterProvider,
      Provider<KequnPresenter> mPresenterProvider) {
    return new KequnActivity_MembersInjector(infAndInflaterProvider, mPresenterProvider);
  }

  @Override
  public void injectMembers(KequnActivity instance) {
    // The inflater provider is read here and again for inf, so both fields hold the same object
    // only when that provider hands back one instance.
    BaseActivity_MembersInjector.injectInflater(instance, infAndInflaterProvider.get());
    injectMPresenter(instance, mPresenterProvider.get());
    injectInf(instance, infAndInflaterProvider.get());
  }

  /**
   * Assigns mPresenter directly, without any null check.
   */
  public static void injectMPresenter(KequnActivity instance, KequnPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }

  /**
   * Writes inf as given, with no null check.
   */
  public static void injectInf(KequnActivity instance, LayoutInflater inf) {
    instance.inf = inf;
  }
}
