/*
 * Dagger members injector for ChupinQuest, which gets a QuestPresenter and two LayoutInflater
 * fields. injectMembers reads the inflater provider twice, first for the base activity's inflater
 * and then for inf, and finally sets mPresenter. The public static setters each write a single
 * field.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.question;

import android.view.LayoutInflater;

import cc.syrenex.qbg.bossqbg.ui.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * A single LayoutInflater provider feeds two fields: the base-class inflater and this class's inf.
 */
public final class ChupinQuest_MembersInjector implements MembersInjector<ChupinQuest> {
  /**
   * One provider serves both inflater fields, and its two get() calls return the same object only
   * if the provider is scoped.
   */
  private final Provider<LayoutInflater> infAndInflaterProvider;

  private final Provider<QuestPresenter> mPresenterProvider;

  public ChupinQuest_MembersInjector(
      Provider<LayoutInflater> infAndInflaterProvider,
      Provider<QuestPresenter> mPresenterProvider) {
    this.infAndInflaterProvider = infAndInflaterProvider;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ChupinQuest> create(
      Provider<LayoutInflater> infAndInflaterProvider,
      Provider<QuestPresenter> mPresenterProvider) {
    return new ChupinQuest_MembersInjector(infAndInflaterProvider, mPresenterProvider);
  }

  @Override
  public void injectMembers(ChupinQuest instance) {
    // Base-class fields are injected before this class's own fields.
    BaseActivity_MembersInjector.injectInflater(instance, infAndInflaterProvider.get());
    injectInf(instance, infAndInflaterProvider.get());
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static void injectInf(ChupinQuest instance, LayoutInflater inf) {
    instance.inf = inf;
  }

  public static void injectMPresenter(ChupinQuest instance,
      QuestPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
