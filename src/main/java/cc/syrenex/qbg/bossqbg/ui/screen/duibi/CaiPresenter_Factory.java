/*
 * Supplies CaiPresenter objects to Dagger from two stored providers, one for the ApiService and
 * one for Gson. get asks each provider for a value and hands both to the presenter constructor,
 * while create is only a static wrapper around the constructor.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.duibi;

import cc.syrenex.qbg.bossqbg.ni.ApiService;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CaiPresenter_Factory implements Factory<CaiPresenter> {
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<Gson> gsonProvider;

  public CaiPresenter_Factory(Provider<ApiService> apiServiceProvider, Provider<Gson> gsonProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public CaiPresenter get() {
    // Each call returns a separate presenter; the factory keeps no instance of its own.
    return new CaiPresenter(apiServiceProvider.get(), gsonProvider.get());
  }

  public static CaiPresenter_Factory create(
      Provider<ApiService> apiServiceProvider, Provider<Gson> gsonProvider) {
    return new CaiPresenter_Factory(apiServiceProvider, gsonProvider);
  }
}
