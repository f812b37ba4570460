/*
 * A Dagger factory for WeiboTJPresenter that calls its constructor with an ApiService and a Gson
 * fetched from the two providers. create() only wraps those providers.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.danpintiji;

import cc.syrenex.qbg.bossqbg.ni.ApiService;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WeiboTJPresenter_Factory implements Factory<WeiboTJPresenter> {
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<Gson> gProvider;

  public WeiboTJPresenter_Factory(
      Provider<ApiService> apiServiceProvider, Provider<Gson> gProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.gProvider = gProvider;
  }

  @Override
  public WeiboTJPresenter get() {
    // A new presenter is built on every call, and any sharing between callers must come from
    // scoping set up outside this factory.
    return new WeiboTJPresenter(apiServiceProvider.get(), gProvider.get());
  }

  public static WeiboTJPresenter_Factory create(
      Provider<ApiService> apiServiceProvider, Provider<Gson> gProvider) {
    return new WeiboTJPresenter_Factory(apiServiceProvider, gProvider);
  }
}
