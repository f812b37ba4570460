/*
 * Fills an activity's fields after it is constructed. injectMembers first sets the inherited
 * inflater through the base-class injector, then sets the presenter and the activity's own inf
 * field. A single LayoutInflater provider feeds both inflater fields. The static inject methods
 * let other code set one field directly.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.mendiandetail;

import android.view.LayoutInflater;

import cc.syrenex.qbg.bossqbg.ui.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MendianDetailActivity_MembersInjector
    implements MembersInjector<MendianDetailActivity> {
  private final Provider<LayoutInflater> infAndInflaterProvider;

  private final Provider<MendianDetailPresenter> mPresenterProvider;

  public MendianDetailActivity_MembersInjector(
      Provider<LayoutInflater> infAndInflaterProvider,
      Provider<MendianDetailPresenter> mPresenterProvider) {
    this.infAndInflaterProvider = infAndInflaterProvider;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<MendianDetailActivity> create(
      Provider<LayoutInflater> infAndInflaterProvider,
      Provider<MendianDetailPresenter> mPresenterProvider) {
    return new MendianDetailActivity_MembersInjector(infAndInflaterProvider, mPresenterProvider);
  }

  @Override
  public void injectMembers(MendianDetailActivity instance) {
    // The provider is called twice, here and for inf below. The two fields therefore hold the same
    // object only if the provider returns the same instance on each call.
    BaseActivity_MembersInjector.injectInflater(instance, infAndInflaterProvider.get());
    injectMPresenter(instance, mPresenterProvider.get());
    injectInf(instance, infAndInflaterProvider.get());
  }

  public static void injectMPresenter(
      MendianDetailActivity instance, MendianDetailPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }

  public static void injectInf(MendianDetailActivity instance, LayoutInflater inf) {
    instance.inf = inf;
  }
}
