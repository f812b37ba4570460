/*
 * Sets the mPresenter field of a HexinFragment3. injectMembers takes the value from the stored
 * HxPresenter3 provider, while injectMPresenter assigns a presenter the caller already has.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.hexinguke;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HexinFragment3_MembersInjector implements MembersInjector<HexinFragment3> {
  private final Provider<HxPresenter3> mPresenterProvider;

  public HexinFragment3_MembersInjector(Provider<HxPresenter3> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  @Override
  public void injectMembers(HexinFragment3 instance) {
    // Each injection makes a fresh get() call, so calling it twice may leave a different presenter
    // in the field.
    instance.mPresenter = mPresenterProvider.get();
  }

  public static MembersInjector<HexinFragment3> create(
      Provider<HxPresenter3> mPresenterProvider) {
    return new HexinFragment3_MembersInjector(mPresenterProvider);
  }

  public static void injectMPresenter(HexinFragment3 instance, HxPresenter3 mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
