/*
 * Sets the two injectable fields of a HuitoukeListActivity: the inflater inherited from the base
 * activity, set through BaseActivity_MembersInjector, and the activity's own mPresenter, a
 * HuitoukeListPresenter. create wraps the two providers, and injectMembers reads one value from
 * each per call.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.huitoukelist;

import android.view.LayoutInflater;

import cc.syrenex.qbg.bossqbg.ui.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HuitoukeListActivity_MembersInjector implements MembersInjector<HuitoukeListActivity> {
  private final Provider<LayoutInflater> inflaterProvider;

  private final Provider<HuitoukeListPresenter> mPresenterProvider;

  public HuitoukeListActivity_MembersInjector(Provider<LayoutInflater> inflaterProvider,
      Provider<HuitoukeListPresenter> mPresenterProvider) {
    this.inflaterProvider = inflaterProvider;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<HuitoukeListActivity> create(
      Provider<LayoutInflater> inflaterProvider,
      Provider<HuitoukeListPresenter> mPresenterProvider) {
    return new HuitoukeListActivity_MembersInjector(inflaterProvider, mPresenterProvider);
  }

  @Override
  public void injectMembers(HuitoukeListActivity instance) {
    // The inherited field is set first, then the subclass field.
    BaseActivity_MembersInjector.injectInflater(instance, inflaterProvider.get());
    injectMPresenter(instance, mPresenterProvider.get());
  }

  /**
   * A plain field write with no null check, done directly rather than through a setter, so
   * mPresenter must be reachable from this package.
   */
  public static void injectMPresenter(HuitoukeListActivity instance,
      HuitoukeListPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
