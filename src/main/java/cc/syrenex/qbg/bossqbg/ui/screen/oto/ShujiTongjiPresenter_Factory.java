/*
 * Hands ShujiTongjiPresenter to the injector: the static create() only forwards to the
 * constructor, which stores the providers, and nothing is built until get().
 */
package cc.syrenex.qbg.bossqbg.ui.screen.oto;

import cc.syrenex.qbg.bossqbg.ni.ApiService;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Factory for ShujiTongjiPresenter. Every get() builds a new presenter.
 */
public final class ShujiTongjiPresenter_Factory implements Factory<ShujiTongjiPresenter> {
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<Gson> gProvider;

  public ShujiTongjiPresenter_Factory(
      Provider<ApiService> apiServiceProvider, Provider<Gson> gProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.gProvider = gProvider;
  }

  @Override
  public ShujiTongjiPresenter get() {
    // Both providers are queried on every call, so whether presenters end up sharing an ApiService
    // and a Gson depends on how those providers are scoped.
    return new ShujiTongjiPresenter(apiServiceProvider.get(), gProvider.get());
  }

  public static ShujiTongjiPresenter_Factory create(
      Provider<ApiService> apiServiceProvider, Provider<Gson> gProvider) {
    return new ShujiTongjiPresenter_Factory(apiServiceProvider, gProvider);
  }
}
