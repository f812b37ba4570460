/*
 * Supplies XiugaiPresenter objects to Dagger from two stored providers, one for the ApiService and
 * one for Gson. Each get call asks both providers and passes their values to the constructor, and
 * create is a static shortcut for the constructor.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.duibi;

import cc.syrenex.qbg.bossqbg.ni.ApiService;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class XiugaiPresenter_Factory implements Factory<XiugaiPresenter> {
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<Gson> gsonProvider;

  public XiugaiPresenter_Factory(
      Provider<ApiService> apiServiceProvider, Provider<Gson> gsonProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public XiugaiPresenter get() {
    // Each call returns a newly built presenter; this factory holds no instance between calls.
    return new XiugaiPresenter(apiServiceProvider.get(), gsonProvider.get());
  }

  public static XiugaiPresenter_Factory create(
      Provider<ApiService> apiServiceProvider, Provider<Gson> gsonProvider) {
    return new XiugaiPresenter_Factory(apiServiceProvider, gsonProvider);
  }
}
