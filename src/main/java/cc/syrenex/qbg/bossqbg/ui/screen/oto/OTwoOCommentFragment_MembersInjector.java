/*
 * Dagger members injector for OTwoOCommentFragment: the constructor stores the presenter and
 * inflater providers. injectMembers pulls one value from each and writes mPresenter and then inf.
 * The two static methods each set one field and are public static, so a field can be set without
 * an injector instance.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.oto;

import android.view.LayoutInflater;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects mPresenter and inf into OTwoOCommentFragment. Fragments have no base-class injector, and the fields are
 * assigned directly, so they must not be private.
 */
public final class OTwoOCommentFragment_MembersInjector implements MembersInjector<OTwoOCommentFragment> {
  private final Provider<OTwoOPresenter> mPresenterProvider;

  private final Provider<LayoutInflater> infProvider;

  public OTwoOCommentFragment_MembersInjector(
      Provider<OTwoOPresenter> mPresenterProvider, Provider<LayoutInflater> infProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.infProvider = infProvider;
  }

  public static MembersInjector<OTwoOCommentFragment> create(
      Provider<OTwoOPresenter> mPresenterProvider, Provider<LayoutInflater> infProvider) {
    return new OTwoOCommentFragment_MembersInjector(mPresenterProvider, infProvider);
  }

  @Override
  public void injectMembers(OTwoOCommentFragment instance) {
    // The presenter is set before inf, but neither assignment reads the other, so their order has
    // no effect within this method.
    injectMPresenter(instance, mPresenterProvider.get());
    injectInf(instance, infProvider.get());
  }

  public static void injectMPresenter(OTwoOCommentFragment instance,
      OTwoOPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }

  public static void injectInf(OTwoOCommentFragment instance, LayoutInflater inf) {
    instance.inf = inf;
  }
}
