/*
 * Injects the two fields a ChoosJingPinActivity needs once it has been created. The LayoutInflater
 * goes in through the shared BaseActivity injector, and the ChooseJingpinPresenter goes in through
 * this class's own static setter. injectMembers asks each provider once and applies the values in
 * that order.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.duibi;

import android.view.LayoutInflater;

import cc.syrenex.qbg.bossqbg.ui.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChoosJingPinActivity_MembersInjector
    implements MembersInjector<ChoosJingPinActivity> {
  private final Provider<LayoutInflater> inflaterProvider;

  private final Provider<ChooseJingpinPresenter> mPresenterProvider;

  public ChoosJingPinActivity_MembersInjector(
      Provider<LayoutInflater> inflaterProvider,
      Provider<ChooseJingpinPresenter> mPresenterProvider) {
    this.inflaterProvider = inflaterProvider;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ChoosJingPinActivity> create(
      Provider<LayoutInflater> inflaterProvider,
      Provider<ChooseJingpinPresenter> mPresenterProvider) {
    return new ChoosJingPinActivity_MembersInjector(inflaterProvider, mPresenterProvider);
  }

  @Override
  public void injectMembers(ChoosJingPinActivity instance) {
    // The inherited inflater field is filled before the activity's own presenter field.
    BaseActivity_MembersInjector.injectInflater(instance, inflaterProvider.get());
    injectMPresenter(instance, mPresenterProvider.get());
  }

  /**
   * Usable on its own, without the providers, when a presenter is already at hand.
   */
  public static void injectMPresenter(
      ChoosJingPinActivity instance, ChooseJingpinPresenter mPresenter) {
    // This is a plain field write, so mPresenter must stay reachable from this package.
    instance.mPresenter = mPresenter;
  }
}
