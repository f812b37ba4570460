/*
 * Fills the injectable fields of a FumianpingjiaActivity. injectMembers first sets the base-class
 * inflater, then the activity's own inf field, then mPresenter. The static inject methods set one
 * field each from a value the caller supplies, so no provider is involved.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.fumianpingjia;

import android.view.LayoutInflater;

import cc.syrenex.qbg.bossqbg.ui.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FumianpingjiaActivity_MembersInjector implements MembersInjector<FumianpingjiaActivity> {
  /**
   * One LayoutInflater provider serves both the base-class inflater and the activity's inf field.
   */
  private final Provider<LayoutInflater> infAndInflaterProvider;

  private final Provider<FMPJPresenter> mPresenterProvider;

  public FumianpingjiaActivity_MembersInjector(
      Provider<LayoutInflater> infAndInflaterProvider,
      Provider<FMPJPresenter> mPresenterProvider) {
    this.infAndInflaterProvider = infAndInflaterProvider;
    this.mPresenterProvider = mPresenterProvider;
  }

  @Override
  public void injectMembers(FumianpingjiaActivity instance) {
    // The base-class field is set before the subclass fields. Each of the two inflater fields gets
    // its own get() call, so they hold the same object only if the provider returns the same one
    // each time.
    BaseActivity_MembersInjector.injectInflater(instance, infAndInflaterProvider.get());
    instance.inf = infAndInflaterProvider.get();
    instance.mPresenter = mPresenterProvider.get();
  }

  public static MembersInjector<FumianpingjiaActivity> create(
      Provider<LayoutInflater> infAndInflaterProvider,
      Provider<FMPJPresenter> mPresenterProvider) {
    return new FumianpingjiaActivity_MembersInjector(infAndInflaterProvider, mPresenterProvider);
  }

  public static void injectInf(FumianpingjiaActivity instance, LayoutInflater inf) {
    instance.inf = inf;
  }

  public static void injectMPresenter(FumianpingjiaActivity instance, FMPJPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
