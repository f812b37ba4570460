/*
 * Dagger members injector for OTwoOActivity: injectMembers sets the base-class inflater and then
 * sets mPresenter from an EmptyPresenter provider. The providers are held without being called
 * until injectMembers, so each injection reads fresh values from them.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.oto;

import android.view.LayoutInflater;

import cc.syrenex.qbg.bossqbg.mvp.EmptyPresenter;
import cc.syrenex.qbg.bossqbg.ui.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the base-class inflater and this activity's mPresenter, the shared EmptyPresenter.
 */
public final class OTwoOActivity_MembersInjector implements MembersInjector<OTwoOActivity> {
  private final Provider<LayoutInflater> inflaterProvider;

  private final Provider<EmptyPresenter> mPresenterProvider;

  public OTwoOActivity_MembersInjector(
      Provider<LayoutInflater> inflaterProvider, Provider<EmptyPresenter> mPresenterProvider) {
    this.inflaterProvider = inflaterProvider;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<OTwoOActivity> create(
      Provider<LayoutInflater> inflaterProvider, Provider<EmptyPresenter> mPresenterProvider) {
    return new OTwoOActivity_MembersInjector(inflaterProvider, mPresenterProvider);
  }

  @Override
  public void injectMembers(OTwoOActivity instance) {
    // The base injector runs first, so the base-class field is already in place when this
    // activity's own field is set.
    BaseActivity_MembersInjector.injectInflater(instance, inflaterProvider.get());
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static void injectMPresenter(OTwoOActivity instance, EmptyPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
