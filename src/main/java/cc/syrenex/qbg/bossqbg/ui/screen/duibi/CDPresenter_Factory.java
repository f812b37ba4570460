/*
 * Supplies CDPresenter objects to Dagger by holding one provider for the ApiService and one for
 * Gson. Each get call asks both providers for a value and passes the two to the presenter
 * constructor, API service first. The static create method only wraps the constructor.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.duibi;

import cc.syrenex.qbg.bossqbg.ni.ApiService;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CDPresenter_Factory implements Factory<CDPresenter> {
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<Gson> gsonProvider;

  public CDPresenter_Factory(Provider<ApiService> apiServiceProvider, Provider<Gson> gsonProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public CDPresenter get() {
    // A new presenter object is built on every call; nothing is cached here.
    return new CDPresenter(apiServiceProvider.get(), gsonProvider.get());
  }

  public static CDPresenter_Factory create(
      Provider<ApiService> apiServiceProvider, Provider<Gson> gsonProvider) {
    return new CDPresenter_Factory(apiServiceProvider, gsonProvider);
  }
}
