/*
 * Dagger members injector for OffenGoActivity. The constructor and create only store the two
 * providers, and nothing is fetched from them until injectMembers runs. injectMembers then sets
 * the base activity's inflater through the base injector and gives mPresenter a presenter from its
 * provider.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.offengo;

import android.view.LayoutInflater;

import cc.syrenex.qbg.bossqbg.ui.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects the base activity's inflater, then this activity's OffenGoPresenter into mPresenter.
 */
public final class OffenGoActivity_MembersInjector implements MembersInjector<OffenGoActivity> {
  private final Provider<LayoutInflater> inflaterProvider;

  private final Provider<OffenGoPresenter> mPresenterProvider;

  public OffenGoActivity_MembersInjector(
      Provider<LayoutInflater> inflaterProvider, Provider<OffenGoPresenter> mPresenterProvider) {
    this.inflaterProvider = inflaterProvider;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<OffenGoActivity> create(
      Provider<LayoutInflater> inflaterProvider, Provider<OffenGoPresenter> mPresenterProvider) {
    return new OffenGoActivity_MembersInjector(inflaterProvider, mPresenterProvider);
  }

  @Override
  public void injectMembers(OffenGoActivity instance) {
    // The base-class field is set before the subclass field, as in the other activities.
    BaseActivity_MembersInjector.injectInflater(instance, inflaterProvider.get());
    // Each injectMembers call asks the provider again, so a new presenter is assigned unless the
    // provider is scoped.
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static void injectMPresenter(OffenGoActivity instance, OffenGoPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
