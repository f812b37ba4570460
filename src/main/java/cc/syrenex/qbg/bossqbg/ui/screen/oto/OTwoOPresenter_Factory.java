/*
 * Produces OTwoOPresenter for dependency injection from an ApiService provider and a Gson
 * provider, both held unchanged from create() or the constructor.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.oto;

import cc.syrenex.qbg.bossqbg.ni.ApiService;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Factory for OTwoOPresenter. Every get() builds a new presenter.
 */
public final class OTwoOPresenter_Factory implements Factory<OTwoOPresenter> {
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<Gson> gProvider;

  public OTwoOPresenter_Factory(
      Provider<ApiService> apiServiceProvider, Provider<Gson> gProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.gProvider = gProvider;
  }

  @Override
  public OTwoOPresenter get() {
    // Each call pulls one value from each provider, service then Gson, so changing the presenter's
    // parameter order means changing this line too.
    return new OTwoOPresenter(apiServiceProvider.get(), gProvider.get());
  }

  public static OTwoOPresenter_Factory create(
      Provider<ApiService> apiServiceProvider, Provider<Gson> gProvider) {
    return new OTwoOPresenter_Factory(apiServiceProvider, gProvider);
  }
}
