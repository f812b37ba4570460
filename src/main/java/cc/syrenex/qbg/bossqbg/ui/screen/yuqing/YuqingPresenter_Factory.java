/*
 * Dagger factory that builds a YuqingPresenter on every get(), passing a Gson and an ApiService
 * from their providers in constructor order.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.yuqing;

import cc.syrenex.qbg.bossqbg.ni.ApiService;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class YuqingPresenter_Factory implements Factory<YuqingPresenter> {
  private final Provider<Gson> gProvider;

  private final Provider<ApiService> apiServiceProvider;

  public YuqingPresenter_Factory(Provider<Gson> gProvider, Provider<ApiService> apiServiceProvider) {
    this.gProvider = gProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public YuqingPresenter get() {
    // The providers are asked at each get() and not at construction, so the factory keeps no
    // presenter of its own.
    return new YuqingPresenter(gProvider.get(), apiServiceProvider.get());
  }

  public static YuqingPresenter_Factory create(Provider<Gson> gProvider,
      Provider<ApiService> apiServiceProvider) {
    return new YuqingPresenter_Factory(gProvider, apiServiceProvider);
  }
}
