/*
 * Creates HuitouliushiPresenter instances by pulling an ApiService and a Gson from its two
 * providers and passing them to the constructor in that order. create builds the factory from the
 * providers, and get runs once for each requested presenter.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.huitouke;

import cc.syrenex.qbg.bossqbg.ni.ApiService;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HuitouliushiPresenter_Factory implements Factory<HuitouliushiPresenter> {
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<Gson> gsonProvider;

  public HuitouliushiPresenter_Factory(Provider<ApiService> apiServiceProvider,
      Provider<Gson> gsonProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public HuitouliushiPresenter get() {
    // Nothing is cached: every call builds a fresh presenter and queries both providers again.
    return new HuitouliushiPresenter(apiServiceProvider.get(), gsonProvider.get());
  }

  public static HuitouliushiPresenter_Factory create(Provider<ApiService> apiServiceProvider,
      Provider<Gson> gsonProvider) {
    return new HuitouliushiPresenter_Factory(apiServiceProvider, gsonProvider);
  }
}
