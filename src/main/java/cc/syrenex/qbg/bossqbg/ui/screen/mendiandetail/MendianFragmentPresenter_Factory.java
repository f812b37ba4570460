/*
 * Follows the same pattern for MendianFragmentPresenter. get draws an ApiService and a Gson from
 * the stored providers each time it is called. The factory keeps no presenter instance and holds
 * no state beyond the two providers given to create or the constructor.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.mendiandetail;

import cc.syrenex.qbg.bossqbg.ni.ApiService;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MendianFragmentPresenter_Factory implements Factory<MendianFragmentPresenter> {
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<Gson> gsonProvider;

  public MendianFragmentPresenter_Factory(
      Provider<ApiService> apiServiceProvider, Provider<Gson> gsonProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public MendianFragmentPresenter get() {
    return new MendianFragmentPresenter(apiServiceProvider.get(), gsonProvider.get());
  }

  public static MendianFragmentPresenter_Factory create(
      Provider<ApiService> apiServiceProvider, Provider<Gson> gsonProvider) {
    return new MendianFragmentPresenter_Factory(apiServiceProvider, gsonProvider);
  }
}
