/*
 * Supplies FMPJPresenter objects to the injection framework: the static create() stores an
 * ApiService provider and a Gson provider, and each get() call builds a new presenter from one
 * value taken from each provider.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.fumianpingjia;

import cc.syrenex.qbg.bossqbg.ni.ApiService;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FMPJPresenter_Factory implements Factory<FMPJPresenter> {
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<Gson> gProvider;

  public FMPJPresenter_Factory(Provider<ApiService> apiServiceProvider, Provider<Gson> gProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.gProvider = gProvider;
  }

  @Override
  public FMPJPresenter get() {
    // Both providers are asked again on every call. The presenter shares its ApiService and Gson
    // with other objects only if those providers hand back the same instances.
    return new FMPJPresenter(apiServiceProvider.get(), gProvider.get());
  }

  public static FMPJPresenter_Factory create(
      Provider<ApiService> apiServiceProvider, Provider<Gson> gProvider) {
    return new FMPJPresenter_Factory(apiServiceProvider, gProvider);
  }
}
