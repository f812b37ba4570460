/*
 * A Dagger members injector for OtoCommentTijiDetailActivity. One LayoutInflater provider feeds
 * both the base activity's inflater field and this class's inf field, and a second provider
 * supplies the OtoCommentTijiDetailPresenter stored in mPresenter. The static inject methods can
 * set those fields one at a time.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.danpintiji;

import android.view.LayoutInflater;

import cc.syrenex.qbg.bossqbg.ui.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OtoCommentTijiDetailActivity_MembersInjector implements MembersInjector<OtoCommentTijiDetailActivity> {
  private final Provider<LayoutInflater> infAndInflaterProvider;

  private final Provider<OtoCommentTijiDetailPresenter> mPresenterProvider;

  public OtoCommentTijiDetailActivity_MembersInjector(
      Provider<LayoutInflater> infAndInflaterProvider,
      Provider<OtoCommentTijiDetailPresenter> mPresenterProvider) {
    this.infAndInflaterProvider = infAndInflaterProvider;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<OtoCommentTijiDetailActivity> create(
      Provider<LayoutInflater> infAndInflaterProvider,
      Provider<OtoCommentTijiDetailPresenter> mPresenterProvider) {
    return new OtoCommentTijiDetailActivity_MembersInjector(infAndInflaterProvider, mPresenterProvider);
  }

  @Override
  public void injectMembers(OtoCommentTijiDetailActivity instance) {
    // The base class field is set first; the presenter and inf assignments after it touch
    // independent fields, so their order has no effect on the result. The inflater provider is
    // called twice, so the two inflater fields share an instance only if the binding yields one.
    BaseActivity_MembersInjector.injectInflater(instance, infAndInflaterProvider.get());
    injectMPresenter(instance, mPresenterProvider.get());
    injectInf(instance, infAndInflaterProvider.get());
  }

  public static void injectMPresenter(OtoCommentTijiDetailActivity instance,
      OtoCommentTijiDetailPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }

  public static void injectInf(OtoCommentTijiDetailActivity instance, LayoutInflater inf) {
    instance.inf = inf;
  }
}
