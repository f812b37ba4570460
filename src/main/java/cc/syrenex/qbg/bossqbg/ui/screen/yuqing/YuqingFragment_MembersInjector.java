/*
 * Dagger members injector that fills two fields of a YuqingFragment, the presenter and a
 * LayoutInflater, each taken from its own Provider when injectMembers runs. The static inject
 * methods each write one field and can be called directly with ready values, while create only
 * wraps the constructor.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.yuqing;

import android.view.LayoutInflater;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class YuqingFragment_MembersInjector implements MembersInjector<YuqingFragment> {
  private final Provider<YuqingPresenter> mPresenterProvider;

  private final Provider<LayoutInflater> infProvider;

  public YuqingFragment_MembersInjector(Provider<YuqingPresenter> mPresenterProvider,
      Provider<LayoutInflater> infProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.infProvider = infProvider;
  }

  public static MembersInjector<YuqingFragment> create(
      Provider<YuqingPresenter> mPresenterProvider, Provider<LayoutInflater> infProvider) {
    return new YuqingFragment_MembersInjector(mPresenterProvider, infProvider);
  }

  @Override
  public void injectMembers(YuqingFragment instance) {
    // The presenter is set before the inflater. The fields are assigned straight from another
    // class, so in the fragment they cannot be private.
    injectMPresenter(instance, mPresenterProvider.get());
    injectInf(instance, infProvider.get());
  }

  public static void injectMPresenter(YuqingFragment instance, YuqingPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }

  public static void injectInf(YuqingFragment instance, LayoutInflater inf) {
    instance.inf = inf;
  }
}
