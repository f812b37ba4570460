/*
 * Supplies MainPresenter instances through Dagger's Factory interface. Each get call pulls a Gson
 * and an ApiService from the held providers.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.main;

import cc.syrenex.qbg.bossqbg.ni.ApiService;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainPresenter_Factory implements Factory<MainPresenter> {
  private final Provider<Gson> gsonProvider;

  private final Provider<ApiService> apiServiceProvider;

  public MainPresenter_Factory(
      Provider<Gson> gsonProvider, Provider<ApiService> apiServiceProvider) {
    this.gsonProvider = gsonProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public MainPresenter get() {
    // Unlike the login factory, the constructor takes Gson first and ApiService second, which
    // matches the field order here.
    return new MainPresenter(gsonProvider.get(), apiServiceProvider.get());
  }

  public static MainPresenter_Factory create(
      Provider<Gson> gsonProvider, Provider<ApiService> apiServiceProvider) {
    return new MainPresenter_Factory(gsonProvider, apiServiceProvider);
  }
}
