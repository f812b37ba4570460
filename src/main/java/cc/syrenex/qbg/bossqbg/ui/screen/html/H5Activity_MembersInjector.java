/*
 * Fills the injectable fields of an H5Activity. injectMembers passes a LayoutInflater to the
 * base-class injector and then sets mPresenter from the H5Presenter provider.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.html;

import android.view.LayoutInflater;

import cc.syrenex.qbg.bossqbg.ui.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class H5Activity_MembersInjector implements MembersInjector<H5Activity> {
  private final Provider<LayoutInflater> inflaterProvider;

  private final Provider<H5Presenter> mPresenterProvider;

  public H5Activity_MembersInjector(Provider<LayoutInflater> inflaterProvider,
      Provider<H5Presenter> mPresenterProvider) {
    this.inflaterProvider = inflaterProvider;
    this.mPresenterProvider = mPresenterProvider;
  }

  @Override
  public void injectMembers(H5Activity instance) {
    // The inflater reaches only the base-class field, because this activity declares no inf of its
    // own. For the same reason there is no injectInf helper here.
    BaseActivity_MembersInjector.injectInflater(instance, inflaterProvider.get());
    instance.mPresenter = mPresenterProvider.get();
  }

  public static MembersInjector<H5Activity> create(Provider<LayoutInflater> inflaterProvider,
      Provider<H5Presenter> mPresenterProvider) {
    return new H5Activity_MembersInjector(inflaterProvider, mPresenterProvider);
  }

  /**
   * Sets the presenter directly from a value the caller supplies, without calling any provider.
   */
  public static void injectMPresenter(H5Activity instance, H5Presenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
