/*
 * Fills the injectable fields of a HuiTouLiushikeActivity from two providers. A LayoutInflater
 * goes into the inflater field inherited from the base activity, and a HuitouliushiPresenter goes
 * into the activity's mPresenter field. Callers build the injector with create and call
 * injectMembers once the activity exists.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.huitouke;

import android.view.LayoutInflater;

import cc.syrenex.qbg.bossqbg.ui.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HuiTouLiushikeActivity_MembersInjector implements MembersInjector<HuiTouLiushikeActivity> {
  private final Provider<LayoutInflater> inflaterProvider;

  private final Provider<HuitouliushiPresenter> mPresenterProvider;

  public HuiTouLiushikeActivity_MembersInjector(Provider<LayoutInflater> inflaterProvider,
      Provider<HuitouliushiPresenter> mPresenterProvider) {
    this.inflaterProvider = inflaterProvider;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<HuiTouLiushikeActivity> create(
      Provider<LayoutInflater> inflaterProvider,
      Provider<HuitouliushiPresenter> mPresenterProvider) {
    return new HuiTouLiushikeActivity_MembersInjector(inflaterProvider, mPresenterProvider);
  }

  @Override
  public void injectMembers(HuiTouLiushikeActivity instance) {
    // The inherited field is set first, then the subclass's own presenter, and each injectMembers
    // call reads both providers again.
    BaseActivity_MembersInjector.injectInflater(instance, inflaterProvider.get());
    injectMPresenter(instance, mPresenterProvider.get());
  }

  /**
   * Writes the given value straight into the field with no check, so a null is stored as is; the
   * field must be visible to this package.
   */
  public static void injectMPresenter(HuiTouLiushikeActivity instance,
      HuitouliushiPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
