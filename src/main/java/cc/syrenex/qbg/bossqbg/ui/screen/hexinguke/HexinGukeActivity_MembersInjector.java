/*
 * Fills the injectable fields of a HexinGukeActivity. The base-class inflater is set first,
 * followed by mPresenter and then the activity's own inf. A single LayoutInflater provider feeds
 * both inflater fields, and the static helpers set one field each without going through a
 * provider.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.hexinguke;

import android.view.LayoutInflater;

import cc.syrenex.qbg.bossqbg.ui.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HexinGukeActivity_MembersInjector implements MembersInjector<HexinGukeActivity> {
  private final Provider<LayoutInflater> infAndInflaterProvider;

  private final Provider<HeixingukePresenter> mPresenterProvider;

  public HexinGukeActivity_MembersInjector(Provider<LayoutInflater> infAndInflaterProvider,
      Provider<HeixingukePresenter> mPresenterProvider) {
    this.infAndInflaterProvider = infAndInflaterProvider;
    this.mPresenterProvider = mPresenterProvider;
  }

  @Override
  public void injectMembers(HexinGukeActivity instance) {
    // The base-class inflater is set first. The inflater provider is called once here and again
    // for inf further down, so the two fields match only if the provider returns the same
    // instance.
    BaseActivity_MembersInjector.injectInflater(instance, infAndInflaterProvider.get());
    instance.mPresenter = mPresenterProvider.get();
    // Unlike the fumianpingjia activity, inf is set after the presenter. The outcome is the same
    // unless a provider depends on the order of calls.
    instance.inf = infAndInflaterProvider.get();
  }

  public static MembersInjector<HexinGukeActivity> create(
      Provider<LayoutInflater> infAndInflaterProvider,
      Provider<HeixingukePresenter> mPresenterProvider) {
    return new HexinGukeActivity_MembersInjector(infAndInflaterProvider, mPresenterProvider);
  }

  public static void injectMPresenter(HexinGukeActivity instance, HeixingukePresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }

  public static void injectInf(HexinGukeActivity instance, LayoutInflater inf) {
    instance.inf = inf;
  }
}
