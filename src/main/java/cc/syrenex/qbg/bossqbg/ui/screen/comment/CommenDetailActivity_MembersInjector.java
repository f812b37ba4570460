/*
 * A Dagger members injector for CommenDetailActivity. injectMembers takes one LayoutInflater and
 * one EmptyPresenter from its providers and writes them straight into the activity's inf and
 * mPresenter fields. Because of those direct writes, both fields must stay visible to this
 * package. The static inject methods can also set a single field on their own.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.comment;

import android.view.LayoutInflater;

import cc.syrenex.qbg.bossqbg.mvp.EmptyPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CommenDetailActivity_MembersInjector implements MembersInjector<CommenDetailActivity> {
  private final Provider<LayoutInflater> infProvider;

  private final Provider<EmptyPresenter> mPresenterProvider;

  public CommenDetailActivity_MembersInjector(
      Provider<LayoutInflater> infProvider, Provider<EmptyPresenter> mPresenterProvider) {
    this.infProvider = infProvider;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<CommenDetailActivity> create(
      Provider<LayoutInflater> infProvider, Provider<EmptyPresenter> mPresenterProvider) {
    return new CommenDetailActivity_MembersInjector(infProvider, mPresenterProvider);
  }

  @Override
  public void injectMembers(CommenDetailActivity instance) {
    // Each provider is queried once per injection, and whether instances are shared across
    // activities depends on the binding's scope.
    injectInf(instance, infProvider.get());
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static void injectInf(CommenDetailActivity instance, LayoutInflater inf) {
    instance.inf = inf;
  }

  public static void injectMPresenter(CommenDetailActivity instance,
      EmptyPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
