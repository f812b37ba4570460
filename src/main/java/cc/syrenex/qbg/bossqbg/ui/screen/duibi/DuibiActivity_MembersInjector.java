/*
 * Injects a DuibiActivity in three steps: first the inherited inflater through the BaseActivity
 * injector, then the DuibiPresenter, then the activity's own inf field. A single LayoutInflater
 * provider feeds both inflater fields. The separate static setters let either field be written
 * without the providers.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.duibi;

import android.view.LayoutInflater;

import cc.syrenex.qbg.bossqbg.ui.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DuibiActivity_MembersInjector implements MembersInjector<DuibiActivity> {
  /**
   * This one provider serves both the inherited inflater field and inf.
   */
  private final Provider<LayoutInflater> infAndInflaterProvider;

  private final Provider<DuibiPresenter> mPresenterProvider;

  public DuibiActivity_MembersInjector(
      Provider<LayoutInflater> infAndInflaterProvider, Provider<DuibiPresenter> mPresenterProvider) {
    this.infAndInflaterProvider = infAndInflaterProvider;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<DuibiActivity> create(
      Provider<LayoutInflater> infAndInflaterProvider,
      Provider<DuibiPresenter> mPresenterProvider) {
    return new DuibiActivity_MembersInjector(infAndInflaterProvider, mPresenterProvider);
  }

  @Override
  public void injectMembers(DuibiActivity instance) {
    BaseActivity_MembersInjector.injectInflater(instance, infAndInflaterProvider.get());
    injectMPresenter(instance, mPresenterProvider.get());
    // The shared provider is asked a second time here. inflater and inf therefore hold the same
    // object only if that provider returns the same instance on each call.
    injectInf(instance, infAndInflaterProvider.get());
  }

  public static void injectMPresenter(DuibiActivity instance, DuibiPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }

  public static void injectInf(DuibiActivity instance, LayoutInflater inf) {
    instance.inf = inf;
  }
}
