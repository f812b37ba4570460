/*
 * Builds a WeiboPresenter from an ApiService and a Gson pulled from its providers on each get(),
 * so every call yields a new presenter; create() wraps the two providers.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.shejiao;

import cc.syrenex.qbg.bossqbg.ni.ApiService;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WeiboPresenter_Factory implements Factory<WeiboPresenter> {
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<Gson> gProvider;

  public WeiboPresenter_Factory(Provider<ApiService> apiServiceProvider, Provider<Gson> gProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.gProvider = gProvider;
  }

  @Override
  public WeiboPresenter get() {
    // Providers are read in constructor-argument order, ApiService first.
    return new WeiboPresenter(apiServiceProvider.get(), gProvider.get());
  }

  public static WeiboPresenter_Factory create(
      Provider<ApiService> apiServiceProvider, Provider<Gson> gProvider) {
    return new WeiboPresenter_Factory(apiServiceProvider, gProvider);
  }
}
