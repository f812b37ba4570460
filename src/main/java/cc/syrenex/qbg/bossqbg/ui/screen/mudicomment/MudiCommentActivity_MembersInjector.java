/*
 * Dagger members injector for MudiCommentActivity. The inflater provider is read twice, first for
 * the base activity's field and then for inf, and then the presenter provider fills mPresenter.
 * The static inject methods assign fields directly, so those fields must be visible to this class.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.mudicomment;

import android.view.LayoutInflater;

import cc.syrenex.qbg.bossqbg.ui.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * A single LayoutInflater provider feeds two fields: the base-class inflater and this class's inf.
 */
public final class MudiCommentActivity_MembersInjector implements MembersInjector<MudiCommentActivity> {
  /**
   * Both inflater fields call get() separately, so whether they hold the same inflater depends on
   * this provider's scope.
   */
  private final Provider<LayoutInflater> infAndInflaterProvider;

  private final Provider<MudiCommentPresenter> mPresenterProvider;

  public MudiCommentActivity_MembersInjector(
      Provider<LayoutInflater> infAndInflaterProvider,
      Provider<MudiCommentPresenter> mPresenterProvider) {
    this.infAndInflaterProvider = infAndInflaterProvider;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<MudiCommentActivity> create(
      Provider<LayoutInflater> infAndInflaterProvider,
      Provider<MudiCommentPresenter> mPresenterProvider) {
    return new MudiCommentActivity_MembersInjector(infAndInflaterProvider, mPresenterProvider);
  }

  @Override
  public void injectMembers(MudiCommentActivity instance) {
    // Base-class fields are injected before this class's own fields.
    BaseActivity_MembersInjector.injectInflater(instance, infAndInflaterProvider.get());
    injectInf(instance, infAndInflaterProvider.get());
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static void injectInf(MudiCommentActivity instance, LayoutInflater inf) {
    instance.inf = inf;
  }

  public static void injectMPresenter(MudiCommentActivity instance,
      MudiCommentPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
