/*
 * Builds a LoginPresenter whenever Dagger asks for one. Each get call takes a value from both
 * providers and passes them to the constructor, so whether instances are shared is up to the
 * providers' own scoping.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.login;

import cc.syrenex.qbg.bossqbg.ni.ApiService;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginPresenter_Factory implements Factory<LoginPresenter> {
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<Gson> gsonProvider;

  public LoginPresenter_Factory(
      Provider<ApiService> apiServiceProvider, Provider<Gson> gsonProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public LoginPresenter get() {
    // The constructor order is ApiService first, then Gson.
    return new LoginPresenter(apiServiceProvider.get(), gsonProvider.get());
  }

  public static LoginPresenter_Factory create(
      Provider<ApiService> apiServiceProvider, Provider<Gson> gsonProvider) {
    return new LoginPresenter_Factory(apiServiceProvider, gsonProvider);
  }
}
