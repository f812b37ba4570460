/*
 * Fills a ShejiaoActivity's injected fields: the LayoutInflater is routed through
 * BaseActivity_MembersInjector into the base-activity field, and an EmptyPresenter from the second
 * provider goes into mPresenter. The static setters do the actual writes, so either field can also
 * be set without the providers.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.shejiao;

import android.view.LayoutInflater;

import cc.syrenex.qbg.bossqbg.mvp.EmptyPresenter;
import cc.syrenex.qbg.bossqbg.ui.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShejiaoActivity_MembersInjector implements MembersInjector<ShejiaoActivity> {
  private final Provider<LayoutInflater> inflaterProvider;

  private final Provider<EmptyPresenter> mPresenterProvider;

  public ShejiaoActivity_MembersInjector(
      Provider<LayoutInflater> inflaterProvider, Provider<EmptyPresenter> mPresenterProvider) {
    this.inflaterProvider = inflaterProvider;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ShejiaoActivity> create(
      Provider<LayoutInflater> inflaterProvider, Provider<EmptyPresenter> mPresenterProvider) {
    return new ShejiaoActivity_MembersInjector(inflaterProvider, mPresenterProvider);
  }

  @Override
  public void injectMembers(ShejiaoActivity instance) {
    // Base-class field first, then the activity's own presenter, each from a fresh provider call.
    BaseActivity_MembersInjector.injectInflater(instance, inflaterProvider.get());
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static void injectMPresenter(ShejiaoActivity instance, EmptyPresenter mPresenter) {
    // A direct field write, so mPresenter must stay reachable from this package.
    instance.mPresenter = mPresenter;
  }
}
