/*
 * Supplies H5Presenter objects. The static create() keeps an ApiService provider and a Gson
 * provider, and each get() builds a new presenter from one value taken from each.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.html;

import cc.syrenex.qbg.bossqbg.ni.ApiService;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class H5Presenter_Factory implements Factory<H5Presenter> {
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<Gson> gProvider;

  public H5Presenter_Factory(Provider<ApiService> apiServiceProvider, Provider<Gson> gProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.gProvider = gProvider;
  }

  @Override
  public H5Presenter get() {
    // A new presenter is built on every call. The ApiService and Gson are shared only as far as
    // their providers share them.
    return new H5Presenter(apiServiceProvider.get(), gProvider.get());
  }

  public static H5Presenter_Factory create(Provider<ApiService> apiServiceProvider,
      Provider<Gson> gProvider) {
    return new H5Presenter_Factory(apiServiceProvider, gProvider);
  }
}
