/*
 * Sets the inf and mPresenter fields of a MendianFragment once the fragment exists. injectMembers
 * calls the two static setters in order, and each setter takes one value from its provider. Unlike
 * the activity injector, no base-class fields are set here.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.mendiandetail;

import android.view.LayoutInflater;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MendianFragment_MembersInjector implements MembersInjector<MendianFragment> {
  private final Provider<LayoutInflater> infProvider;

  private final Provider<MendianFragmentPresenter> mPresenterProvider;

  public MendianFragment_MembersInjector(
      Provider<LayoutInflater> infProvider,
      Provider<MendianFragmentPresenter> mPresenterProvider) {
    this.infProvider = infProvider;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<MendianFragment> create(
      Provider<LayoutInflater> infProvider,
      Provider<MendianFragmentPresenter> mPresenterProvider) {
    return new MendianFragment_MembersInjector(infProvider, mPresenterProvider);
  }

  @Override
  public void injectMembers(MendianFragment instance) {
    // The fields are assigned directly, so inf and mPresenter must be visible from this package.
    // Nothing here checks for null values.
    injectInf(instance, infProvider.get());
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static void injectInf(MendianFragment instance, LayoutInflater inf) {
    instance.inf = inf;
  }

  public static void injectMPresenter(
      MendianFragment instance, MendianFragmentPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
