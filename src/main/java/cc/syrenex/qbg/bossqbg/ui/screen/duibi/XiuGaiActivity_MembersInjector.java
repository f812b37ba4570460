/*
 * Injects a XiuGaiActivity once it exists. injectMembers takes one LayoutInflater and stores it
 * through the shared BaseActivity injector, then takes one XiugaiPresenter and writes it through
 * the static injectMPresenter. Each provider is asked exactly once per injection.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.duibi;

import android.view.LayoutInflater;

import cc.syrenex.qbg.bossqbg.ui.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class XiuGaiActivity_MembersInjector implements MembersInjector<XiuGaiActivity> {
  private final Provider<LayoutInflater> inflaterProvider;

  private final Provider<XiugaiPresenter> mPresenterProvider;

  public XiuGaiActivity_MembersInjector(
      Provider<LayoutInflater> inflaterProvider, Provider<XiugaiPresenter> mPresenterProvider) {
    this.inflaterProvider = inflaterProvider;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<XiuGaiActivity> create(
      Provider<LayoutInflater> inflaterProvider, Provider<XiugaiPresenter> mPresenterProvider) {
    return new XiuGaiActivity_MembersInjector(inflaterProvider, mPresenterProvider);
  }

  @Override
  public void injectMembers(XiuGaiActivity instance) {
    // The base class's inflater is filled before the subclass's presenter.
    BaseActivity_MembersInjector.injectInflater(instance, inflaterProvider.get());
    injectMPresenter(instance, mPresenterProvider.get());
  }

  /**
   * Can be called directly with a ready presenter. It replaces any existing value and needs
   * mPresenter to be reachable from this package.
   */
  public static void injectMPresenter(XiuGaiActivity instance, XiugaiPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
