/*
 * Produces a KanBanpresenter from one ApiService and one Gson. Each is taken from its provider
 * when get runs, not when the factory is made, so create only captures the providers.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.index;

import cc.syrenex.qbg.bossqbg.ni.ApiService;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class KanBanpresenter_Factory implements Factory<KanBanpresenter> {
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<Gson> gsonProvider;

  public KanBanpresenter_Factory(Provider<ApiService> apiServiceProvider,
      Provider<Gson> gsonProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public KanBanpresenter get() {
    // Each call yields a separate presenter instance.
    return new KanBanpresenter(apiServiceProvider.get(), gsonProvider.get());
  }

  public static KanBanpresenter_Factory create(Provider<ApiService> apiServiceProvider,
      Provider<Gson> gsonProvider) {
    return new KanBanpresenter_Factory(apiServiceProvider, gsonProvider);
  }
}
