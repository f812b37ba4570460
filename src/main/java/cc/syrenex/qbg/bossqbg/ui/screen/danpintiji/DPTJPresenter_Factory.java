/*
 * A Dagger factory for DPTJPresenter that hands the presenter constructor an ApiService and a Gson
 * taken from its two providers. create() wraps the providers without querying them.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.danpintiji;

import cc.syrenex.qbg.bossqbg.ni.ApiService;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DPTJPresenter_Factory implements Factory<DPTJPresenter> {
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<Gson> gProvider;

  public DPTJPresenter_Factory(
      Provider<ApiService> apiServiceProvider, Provider<Gson> gProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.gProvider = gProvider;
  }

  @Override
  public DPTJPresenter get() {
    // Each call makes a new presenter and asks both providers again, so any sharing depends on how
    // those bindings are scoped.
    return new DPTJPresenter(apiServiceProvider.get(), gProvider.get());
  }

  public static DPTJPresenter_Factory create(
      Provider<ApiService> apiServiceProvider, Provider<Gson> gProvider) {
    return new DPTJPresenter_Factory(apiServiceProvider, gProvider);
  }
}
