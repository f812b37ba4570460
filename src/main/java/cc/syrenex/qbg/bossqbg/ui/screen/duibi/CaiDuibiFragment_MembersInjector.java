/*
 * Fills the presenter field of a CaiDuibiFragment that already exists. injectMembers takes one
 * CaiPresenter from the stored provider and passes it to the static injectMPresenter, which writes
 * the field directly.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.duibi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CaiDuibiFragment_MembersInjector implements MembersInjector<CaiDuibiFragment> {
  private final Provider<CaiPresenter> mPresenterProvider;

  public CaiDuibiFragment_MembersInjector(Provider<CaiPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<CaiDuibiFragment> create(
      Provider<CaiPresenter> mPresenterProvider) {
    return new CaiDuibiFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(CaiDuibiFragment instance) {
    injectMPresenter(instance, mPresenterProvider.get());
  }

  /**
   * Direct assignment means mPresenter must stay visible from this package, and any value the
   * fragment already holds is replaced.
   */
  public static void injectMPresenter(CaiDuibiFragment instance, CaiPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
