/*
 * Supplies ChooseJingpinPresenter objects to Dagger. The factory stores an ApiService provider and
 * a Gson provider, and each get call pulls one value from each and passes them to the constructor
 * in that order. create gives the same result as calling the constructor.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.duibi;

import cc.syrenex.qbg.bossqbg.ni.ApiService;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChooseJingpinPresenter_Factory implements Factory<ChooseJingpinPresenter> {
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<Gson> gsonProvider;

  public ChooseJingpinPresenter_Factory(
      Provider<ApiService> apiServiceProvider, Provider<Gson> gsonProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public ChooseJingpinPresenter get() {
    // Every call constructs a separate presenter; no instance is kept between calls.
    return new ChooseJingpinPresenter(apiServiceProvider.get(), gsonProvider.get());
  }

  public static ChooseJingpinPresenter_Factory create(
      Provider<ApiService> apiServiceProvider, Provider<Gson> gsonProvider) {
    return new ChooseJingpinPresenter_Factory(apiServiceProvider, gsonProvider);
  }
}
