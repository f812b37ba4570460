/*
 * Creates a new EmptyPresenter on each get, pulling its ApiService and Gson from the two providers
 * at that moment. No module is involved, so the presenter's dependencies are only as shared as the
 * providers make them.
 */
package cc.syrenex.qbg.bossqbg.mvp;

import cc.syrenex.qbg.bossqbg.ni.ApiService;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EmptyPresenter_Factory implements Factory<EmptyPresenter> {
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<Gson> gsonProvider;

  public EmptyPresenter_Factory(
      Provider<ApiService> apiServiceProvider, Provider<Gson> gsonProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public EmptyPresenter get() {
    // ApiService is fetched before Gson, in the constructor's argument order.
    return new EmptyPresenter(apiServiceProvider.get(), gsonProvider.get());
  }

  public static EmptyPresenter_Factory create(
      Provider<ApiService> apiServiceProvider, Provider<Gson> gsonProvider) {
    return new EmptyPresenter_Factory(apiServiceProvider, gsonProvider);
  }
}
