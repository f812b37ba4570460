/*
 * Dagger members injector for ShujuTongjiFragment, wired to a ShujiTongjiPresenter provider and a
 * LayoutInflater provider. Building it or calling create only keeps the providers. injectMembers
 * calls get() on each and assigns mPresenter and then inf directly on the fragment.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.oto;

import android.view.LayoutInflater;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects mPresenter and inf into ShujuTongjiFragment. Fragments have no base-class injector, and the fields are
 * assigned directly, so they must not be private.
 */
public final class ShujuTongjiFragment_MembersInjector implements MembersInjector<ShujuTongjiFragment> {
  private final Provider<ShujiTongjiPresenter> mPresenterProvider;

  private final Provider<LayoutInflater> infProvider;

  public ShujuTongjiFragment_MembersInjector(
      Provider<ShujiTongjiPresenter> mPresenterProvider, Provider<LayoutInflater> infProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.infProvider = infProvider;
  }

  public static MembersInjector<ShujuTongjiFragment> create(
      Provider<ShujiTongjiPresenter> mPresenterProvider, Provider<LayoutInflater> infProvider) {
    return new ShujuTongjiFragment_MembersInjector(mPresenterProvider, infProvider);
  }

  @Override
  public void injectMembers(ShujuTongjiFragment instance) {
    // This calls get() again on every injection, so with an unscoped provider, injecting the same
    // fragment again replaces its presenter with a new one.
    injectMPresenter(instance, mPresenterProvider.get());
    injectInf(instance, infProvider.get());
  }

  public static void injectMPresenter(ShujuTongjiFragment instance,
      ShujiTongjiPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }

  public static void injectInf(ShujuTongjiFragment instance, LayoutInflater inf) {
    instance.inf = inf;
  }
}
