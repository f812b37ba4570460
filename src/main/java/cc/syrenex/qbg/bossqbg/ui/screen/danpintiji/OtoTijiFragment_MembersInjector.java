/*
 * A Dagger members injector for OtoTijiFragment. Its only job is to take an OTOTJPresenter from
 * the provider and store it in the fragment's mPresenter field, which must be visible to this
 * package.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.danpintiji;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OtoTijiFragment_MembersInjector implements MembersInjector<OtoTijiFragment> {
  private final Provider<OTOTJPresenter> mPresenterProvider;

  public OtoTijiFragment_MembersInjector(Provider<OTOTJPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<OtoTijiFragment> create(
      Provider<OTOTJPresenter> mPresenterProvider) {
    return new OtoTijiFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(OtoTijiFragment instance) {
    // The provider is queried on each injection, so a fragment that is injected again receives
    // whatever the binding returns then.
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static void injectMPresenter(OtoTijiFragment instance, OTOTJPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
