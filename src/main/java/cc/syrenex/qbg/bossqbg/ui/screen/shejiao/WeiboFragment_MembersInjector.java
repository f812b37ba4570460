/*
 * Fills a WeiboFragment's two fields straight from its providers, with no base-class step: inf
 * gets the LayoutInflater and mPrestener the WeiboPresenter. The static setters do the writes and
 * can be called on their own to set one field.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.shejiao;

import android.view.LayoutInflater;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WeiboFragment_MembersInjector implements MembersInjector<WeiboFragment> {
  private final Provider<LayoutInflater> infProvider;

  private final Provider<WeiboPresenter> mPrestenerProvider;

  public WeiboFragment_MembersInjector(
      Provider<LayoutInflater> infProvider, Provider<WeiboPresenter> mPrestenerProvider) {
    this.infProvider = infProvider;
    this.mPrestenerProvider = mPrestenerProvider;
  }

  public static MembersInjector<WeiboFragment> create(
      Provider<LayoutInflater> infProvider, Provider<WeiboPresenter> mPrestenerProvider) {
    return new WeiboFragment_MembersInjector(infProvider, mPrestenerProvider);
  }

  @Override
  public void injectMembers(WeiboFragment instance) {
    // The inflater is set before the presenter; each call takes a fresh value from its provider.
    injectInf(instance, infProvider.get());
    injectMPrestener(instance, mPrestenerProvider.get());
  }

  public static void injectInf(WeiboFragment instance, LayoutInflater inf) {
    instance.inf = inf;
  }

  /** Named after the field `mPrestener` (sic). */
  public static void injectMPrestener(WeiboFragment instance, WeiboPresenter mPrestener) {
    // Direct field write, so the fragment's mPrestener cannot be private.
    instance.mPrestener = mPrestener;
  }
}
