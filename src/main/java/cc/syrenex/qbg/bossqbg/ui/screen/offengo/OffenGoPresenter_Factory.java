package cc.syrenex.qbg.bossqbg.ui.screen.offengo;

import cc.syrenex.qbg.bossqbg.ni.ApiService;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Makes a new OffenGoPresenter on each get(). ApiService and Gson are fetched on every call, so
 * whether they are shared follows those providers' scope.
 */
public final class OffenGoPresenter_Factory implements Factory<OffenGoPresenter> {
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<Gson> gProvider;

  public OffenGoPresenter_Factory(Provider<ApiService> apiServiceProvider,
      Provider<Gson> gProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.gProvider = gProvider;
  }

  @Override
  public OffenGoPresenter get() {
    return new OffenGoPresenter(apiServiceProvider.get(), gProvider.get());
  }

  public static OffenGoPresenter_Factory create(Provider<ApiService> apiServiceProvider,
      Provider<Gson> gProvider) {
    return new OffenGoPresenter_Factory(apiServiceProvider, gProvider);
  }
}
