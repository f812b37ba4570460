/*
 * Builds a DetailPresenter on demand from two providers, one for ApiService and one for Gson. The
 * static create method only wraps the providers. Each get call then asks both providers for a
 * value and passes them to the presenter's constructor, service first.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.huitouke;

import cc.syrenex.qbg.bossqbg.ni.ApiService;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DetailPresenter_Factory implements Factory<DetailPresenter> {
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<Gson> gsonProvider;

  public DetailPresenter_Factory(Provider<ApiService> apiServiceProvider,
      Provider<Gson> gsonProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public DetailPresenter get() {
    // Each call makes a new presenter. Whether the service and Gson are shared across calls
    // depends on the providers passed in.
    return new DetailPresenter(apiServiceProvider.get(), gsonProvider.get());
  }

  public static DetailPresenter_Factory create(Provider<ApiService> apiServiceProvider,
      Provider<Gson> gsonProvider) {
    return new DetailPresenter_Factory(apiServiceProvider, gsonProvider);
  }
}
