/*
 * Creates MendianDetailPresenter objects for Dagger. Each get call requests an ApiService and a
 * Gson from the providers and hands them to the constructor in that order. create is the static
 * entry point that wraps the two providers in a new factory.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.mendiandetail;

import cc.syrenex.qbg.bossqbg.ni.ApiService;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MendianDetailPresenter_Factory implements Factory<MendianDetailPresenter> {
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<Gson> gsonProvider;

  public MendianDetailPresenter_Factory(
      Provider<ApiService> apiServiceProvider, Provider<Gson> gsonProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public MendianDetailPresenter get() {
    return new MendianDetailPresenter(apiServiceProvider.get(), gsonProvider.get());
  }

  public static MendianDetailPresenter_Factory create(
      Provider<ApiService> apiServiceProvider, Provider<Gson> gsonProvider) {
    return new MendianDetailPresenter_Factory(apiServiceProvider, gsonProvider);
  }
}
