/*
 * A Dagger members injector for WeiboTijiFragment. It takes a WeiboTJPresenter from its provider
 * and writes it into the fragment's mPresenter field, so that field must stay visible to this
 * package.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.danpintiji;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WeiboTijiFragment_MembersInjector implements MembersInjector<WeiboTijiFragment> {
  private final Provider<WeiboTJPresenter> mPresenterProvider;

  public WeiboTijiFragment_MembersInjector(Provider<WeiboTJPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<WeiboTijiFragment> create(
      Provider<WeiboTJPresenter> mPresenterProvider) {
    return new WeiboTijiFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(WeiboTijiFragment instance) {
    // One provider call per injection, and repeated injections get new or shared presenters
    // depending on the binding's scope.
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static void injectMPresenter(WeiboTijiFragment instance, WeiboTJPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
