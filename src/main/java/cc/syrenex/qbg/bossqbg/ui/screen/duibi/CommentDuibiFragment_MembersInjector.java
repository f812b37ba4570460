/*
 * Gives a CommentDuibiFragment its CDPresenter after the fragment has been built. injectMembers
 * draws one presenter from the stored provider and routes it through the static injectMPresenter,
 * which sets the field directly.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.duibi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CommentDuibiFragment_MembersInjector
    implements MembersInjector<CommentDuibiFragment> {
  private final Provider<CDPresenter> mPresenterProvider;

  public CommentDuibiFragment_MembersInjector(Provider<CDPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<CommentDuibiFragment> create(
      Provider<CDPresenter> mPresenterProvider) {
    return new CommentDuibiFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(CommentDuibiFragment instance) {
    injectMPresenter(instance, mPresenterProvider.get());
  }

  /**
   * Overwrites any presenter the fragment already has, and needs mPresenter to be accessible from
   * this package.
   */
  public static void injectMPresenter(CommentDuibiFragment instance, CDPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
