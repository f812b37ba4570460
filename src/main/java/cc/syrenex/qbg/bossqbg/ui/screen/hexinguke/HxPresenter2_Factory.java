/*
 * Supplies HxPresenter2 objects. The static create() keeps an ApiService provider and a Gson
 * provider, and each get() builds a new presenter from one value taken from each.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.hexinguke;

import cc.syrenex.qbg.bossqbg.ni.ApiService;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HxPresenter2_Factory implements Factory<HxPresenter2> {
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<Gson> gProvider;

  public HxPresenter2_Factory(Provider<ApiService> apiServiceProvider, Provider<Gson> gProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.gProvider = gProvider;
  }

  @Override
  public HxPresenter2 get() {
    // A new presenter is built on every call. The ApiService and Gson are shared only as far as
    // their providers share them.
    return new HxPresenter2(apiServiceProvider.get(), gProvider.get());
  }

  public static HxPresenter2_Factory create(Provider<ApiService> apiServiceProvider,
      Provider<Gson> gProvider) {
    return new HxPresenter2_Factory(apiServiceProvider, gProvider);
  }
}
