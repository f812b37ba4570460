/*
 * Builds SSPresenter instances for dependency injection, holding providers for the API service and
 * Gson.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.starsort;

import cc.syrenex.qbg.bossqbg.ni.ApiService;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SSPresenter_Factory implements Factory<SSPresenter> {
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<Gson> gsonProvider;

  public SSPresenter_Factory(Provider<ApiService> apiServiceProvider,
      Provider<Gson> gsonProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public SSPresenter get() {
    // Each call makes a new presenter; argument order must match the SSPresenter constructor, API
    // service first, then Gson.
    return new SSPresenter(apiServiceProvider.get(), gsonProvider.get());
  }

  /**
   * Static entry point that only wraps the two providers; nothing is resolved until get() runs.
   */
  public static SSPresenter_Factory create(Provider<ApiService> apiServiceProvider,
      Provider<Gson> gsonProvider) {
    return new SSPresenter_Factory(apiServiceProvider, gsonProvider);
  }
}
