/*
 * Builds a KequnPresenter from an ApiService and a Gson pulled from their providers on each get
 * call. create just pairs the two providers into a factory.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.kequn;

import cc.syrenex.qbg.bossqbg.ni.ApiService;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class KequnPresenter_Factory implements Factory<KequnPresenter> {
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<Gson> gsonProvider;

  public KequnPresenter_Factory(Provider<ApiService> apiServiceProvider,
      Provider<Gson> gsonProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public KequnPresenter get() {
    // Every call makes a new presenter.
    return new KequnPresenter(apiServiceProvider.get(), gsonProvider.get());
  }

  public static KequnPresenter_Factory create(Provider<ApiService> apiServiceProvider,
      Provider<Gson> gsonProvider) {
    return new KequnPresenter_Factory(apiServiceProvider, gsonProvider);
  }
}
