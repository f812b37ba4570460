/*
 * A Dagger members injector for DanpintijiActivity. It fills the base activity's inflater field
 * and this activity's own inf field from a single LayoutInflater provider, then sets mPresenter to
 * a DPTJPresenter. The static methods allow setting a single field.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.danpintiji;

import android.view.LayoutInflater;

import cc.syrenex.qbg.bossqbg.ui.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DanpintijiActivity_MembersInjector implements MembersInjector<DanpintijiActivity> {
  private final Provider<LayoutInflater> infAndInflaterProvider;

  private final Provider<DPTJPresenter> mPresenterProvider;

  public DanpintijiActivity_MembersInjector(
      Provider<LayoutInflater> infAndInflaterProvider,
      Provider<DPTJPresenter> mPresenterProvider) {
    this.infAndInflaterProvider = infAndInflaterProvider;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<DanpintijiActivity> create(
      Provider<LayoutInflater> infAndInflaterProvider,
      Provider<DPTJPresenter> mPresenterProvider) {
    return new DanpintijiActivity_MembersInjector(infAndInflaterProvider, mPresenterProvider);
  }

  @Override
  public void injectMembers(DanpintijiActivity instance) {
    // The superclass field is written first, through BaseActivity_MembersInjector. The inflater
    // provider is then asked a second time, so inflater and inf hold the same object only if that
    // binding returns one instance.
    BaseActivity_MembersInjector.injectInflater(instance, infAndInflaterProvider.get());
    injectInf(instance, infAndInflaterProvider.get());
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static void injectInf(DanpintijiActivity instance, LayoutInflater inf) {
    instance.inf = inf;
  }

  public static void injectMPresenter(DanpintijiActivity instance,
      DPTJPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
