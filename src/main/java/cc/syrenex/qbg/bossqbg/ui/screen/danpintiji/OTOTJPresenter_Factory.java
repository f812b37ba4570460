/*
 * A Dagger factory for OTOTJPresenter that builds it from an ApiService and a Gson supplied by its
 * two providers. create() only stores the providers for later get() calls.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.danpintiji;

import cc.syrenex.qbg.bossqbg.ni.ApiService;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OTOTJPresenter_Factory implements Factory<OTOTJPresenter> {
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<Gson> gProvider;

  public OTOTJPresenter_Factory(
      Provider<ApiService> apiServiceProvider, Provider<Gson> gProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.gProvider = gProvider;
  }

  @Override
  public OTOTJPresenter get() {
    // Each call creates a fresh presenter, with the argument order fixed by the OTOTJPresenter
    // constructor.
    return new OTOTJPresenter(apiServiceProvider.get(), gProvider.get());
  }

  public static OTOTJPresenter_Factory create(
      Provider<ApiService> apiServiceProvider, Provider<Gson> gProvider) {
    return new OTOTJPresenter_Factory(apiServiceProvider, gProvider);
  }
}
