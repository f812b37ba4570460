/*
 * Sets the mPresenter field of a HexinFragment. injectMembers takes the value from the stored
 * HxPresenter provider, while injectMPresenter assigns a presenter the caller already has.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.hexinguke;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HexinFragment_MembersInjector implements MembersInjector<HexinFragment> {
  private final Provider<HxPresenter> mPresenterProvider;

  public HexinFragment_MembersInjector(Provider<HxPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  @Override
  public void injectMembers(HexinFragment instance) {
    // Each injection makes a fresh get() call, so calling it twice may leave a different presenter
    // in the field.
    instance.mPresenter = mPresenterProvider.get();
  }

  public static MembersInjector<HexinFragment> create(
      Provider<HxPresenter> mPresenterProvider) {
    return new HexinFragment_MembersInjector(mPresenterProvider);
  }

  public static void injectMPresenter(HexinFragment instance, HxPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
