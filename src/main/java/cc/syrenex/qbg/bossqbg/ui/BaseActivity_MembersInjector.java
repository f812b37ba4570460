/*
 * Fills the inflater field of a BaseActivity after the object exists. injectMembers takes a
 * LayoutInflater from the provider and hands it to the static injectInflater, which writes the
 * field directly, so that field must be visible from this package.
 */
package cc.syrenex.qbg.bossqbg.ui;

import android.view.LayoutInflater;

import cc.syrenex.qbg.bossqbg.mvp.BaseContract;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseActivity_MembersInjector<V extends BaseContract.View, P extends BaseContract.Presenter<V>> implements MembersInjector<BaseActivity<V, P>> {
  private final Provider<LayoutInflater> inflaterProvider;

  public BaseActivity_MembersInjector(Provider<LayoutInflater> inflaterProvider) {
    this.inflaterProvider = inflaterProvider;
  }

  public static <V extends BaseContract.View, P extends BaseContract.Presenter<V>> MembersInjector<BaseActivity<V, P>> 
      create(Provider<LayoutInflater> inflaterProvider) {
    return new BaseActivity_MembersInjector<V, P>(inflaterProvider);
  }

  @Override
  public void injectMembers(BaseActivity<V, P> instance) {
    // A fresh provider call on every injection; two activities get the same inflater only if the
    // provider returns one.
    injectInflater(instance, inflaterProvider.get());
  }

  public static <V extends BaseContract.View, P extends BaseContract.Presenter<V>> void injectInflater(
      BaseActivity<V, P> instance, LayoutInflater inflater) {
    // No null check: whatever the caller passes is stored.
    instance.inflater = inflater;
  }
}
