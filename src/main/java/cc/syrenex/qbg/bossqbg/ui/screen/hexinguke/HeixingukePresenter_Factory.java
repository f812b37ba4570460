/*
 * Supplies HeixingukePresenter objects. The static create() keeps an ApiService provider and a
 * Gson provider, and each get() builds a new presenter from the current value of each.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.hexinguke;

import cc.syrenex.qbg.bossqbg.ni.ApiService;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HeixingukePresenter_Factory implements Factory<HeixingukePresenter> {
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<Gson> gProvider;

  public HeixingukePresenter_Factory(Provider<ApiService> apiServiceProvider,
      Provider<Gson> gProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.gProvider = gProvider;
  }

  @Override
  public HeixingukePresenter get() {
    // Every call builds a new presenter. Any sharing of the ApiService or Gson comes only from how
    // those providers are set up.
    return new HeixingukePresenter(apiServiceProvider.get(), gProvider.get());
  }

  public static HeixingukePresenter_Factory create(Provider<ApiService> apiServiceProvider,
      Provider<Gson> gProvider) {
    return new HeixingukePresenter_Factory(apiServiceProvider, gProvider);
  }
}
