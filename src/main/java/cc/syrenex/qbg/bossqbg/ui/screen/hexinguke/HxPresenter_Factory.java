/*
 * Supplies HxPresenter objects. The static create() keeps an ApiService provider and a Gson
 * provider, and each get() builds a new presenter from one value taken from each.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.hexinguke;

import cc.syrenex.qbg.bossqbg.ni.ApiService;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HxPresenter_Factory implements Factory<HxPresenter> {
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<Gson> gProvider;

  public HxPresenter_Factory(Provider<ApiService> apiServiceProvider, Provider<Gson> gProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.gProvider = gProvider;
  }

  @Override
  public HxPresenter get() {
    // A new presenter is built on every call. The ApiService and Gson are shared only as far as
    // their providers share them.
    return new HxPresenter(apiServiceProvider.get(), gProvider.get());
  }

  public static HxPresenter_Factory create(Provider<ApiService> apiServiceProvider,
      Provider<Gson> gProvider) {
    return new HxPresenter_Factory(apiServiceProvider, gProvider);
  }
}
