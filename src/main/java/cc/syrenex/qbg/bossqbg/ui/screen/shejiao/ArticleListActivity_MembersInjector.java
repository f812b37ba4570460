/*
 * Fills an ArticleListActivity's injected fields from two providers: the LayoutInflater goes into
 * the base-activity field through BaseActivity_MembersInjector, then the presenter provider's
 * result goes into mPresenter. injectMembers pulls from the providers and hands off to the static
 * setters, which can also be called alone to set one field by hand.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.shejiao;

import android.view.LayoutInflater;

import cc.syrenex.qbg.bossqbg.ui.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ArticleListActivity_MembersInjector implements MembersInjector<ArticleListActivity> {
  private final Provider<LayoutInflater> inflaterProvider;

  private final Provider<ArticlePresenter> mPresenterProvider;

  public ArticleListActivity_MembersInjector(
      Provider<LayoutInflater> inflaterProvider, Provider<ArticlePresenter> mPresenterProvider) {
    this.inflaterProvider = inflaterProvider;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ArticleListActivity> create(
      Provider<LayoutInflater> inflaterProvider, Provider<ArticlePresenter> mPresenterProvider) {
    return new ArticleListActivity_MembersInjector(inflaterProvider, mPresenterProvider);
  }

  @Override
  public void injectMembers(ArticleListActivity instance) {
    // The base-class field is set first, then the subclass field, and both are set before
    // injectMembers returns.
    BaseActivity_MembersInjector.injectInflater(instance, inflaterProvider.get());
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static void injectMPresenter(ArticleListActivity instance, ArticlePresenter mPresenter) {
    // Writes the field directly, so mPresenter cannot be private to the activity.
    instance.mPresenter = mPresenter;
  }
}
