/*
 * Supplies DuibiPresenter objects to Dagger. It keeps providers for the ApiService and for Gson,
 * and on each get it draws one value from each and hands them to the presenter constructor. The
 * static create only forwards to the constructor.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.duibi;

import cc.syrenex.qbg.bossqbg.ni.ApiService;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DuibiPresenter_Factory implements Factory<DuibiPresenter> {
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<Gson> gsonProvider;

  public DuibiPresenter_Factory(
      Provider<ApiService> apiServiceProvider, Provider<Gson> gsonProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public DuibiPresenter get() {
    // A new presenter object is built on every call, with the API service as the first argument.
    return new DuibiPresenter(apiServiceProvider.get(), gsonProvider.get());
  }

  public static DuibiPresenter_Factory create(
      Provider<ApiService> apiServiceProvider, Provider<Gson> gsonProvider) {
    return new DuibiPresenter_Factory(apiServiceProvider, gsonProvider);
  }
}
