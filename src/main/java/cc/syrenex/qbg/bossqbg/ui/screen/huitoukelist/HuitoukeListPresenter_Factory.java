/*
 * Supplies HuitoukeListPresenter objects built from an ApiService and a Gson, each fetched from
 * its own provider. create stores the two providers, and get combines one value from each into a
 * new presenter.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.huitoukelist;

import cc.syrenex.qbg.bossqbg.ni.ApiService;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HuitoukeListPresenter_Factory implements Factory<HuitoukeListPresenter> {
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<Gson> gsonProvider;

  public HuitoukeListPresenter_Factory(Provider<ApiService> apiServiceProvider,
      Provider<Gson> gsonProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public HuitoukeListPresenter get() {
    // Constructor arguments go service first, then Gson, and every call yields a new presenter.
    return new HuitoukeListPresenter(apiServiceProvider.get(), gsonProvider.get());
  }

  public static HuitoukeListPresenter_Factory create(Provider<ApiService> apiServiceProvider,
      Provider<Gson> gsonProvider) {
    return new HuitoukeListPresenter_Factory(apiServiceProvider, gsonProvider);
  }
}
