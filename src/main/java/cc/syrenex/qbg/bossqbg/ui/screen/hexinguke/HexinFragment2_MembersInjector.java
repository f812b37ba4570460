/*
 * Sets the mPresenter field of a HexinFragment2. injectMembers takes the value from the stored
 * HxPresenter2 provider, while injectMPresenter assigns a presenter the caller already has.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.hexinguke;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HexinFragment2_MembersInjector implements MembersInjector<HexinFragment2> {
  private final Provider<HxPresenter2> mPresenterProvider;

  public HexinFragment2_MembersInjector(Provider<HxPresenter2> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  @Override
  public void injectMembers(HexinFragment2 instance) {
    // This is the only field set here, so the fragment's other state is left exactly as it was.
    instance.mPresenter = mPresenterProvider.get();
  }

  public static MembersInjector<HexinFragment2> create(
      Provider<HxPresenter2> mPresenterProvider) {
    return new HexinFragment2_MembersInjector(mPresenterProvider);
  }

  public static void injectMPresenter(HexinFragment2 instance, HxPresenter2 mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
