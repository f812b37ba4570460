/*
 * Builds SplashPresenter instances for dependency injection: each get() call asks the Gson
 * provider for a value and passes it to a new presenter, so no presenter is cached here.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.splash;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SplashPresenter_Factory implements Factory<SplashPresenter> {
  private final Provider<Gson> gsonProvider;

  public SplashPresenter_Factory(Provider<Gson> gsonProvider) {
    this.gsonProvider = gsonProvider;
  }

  @Override
  public SplashPresenter get() {
    return new SplashPresenter(gsonProvider.get());
  }

  public static SplashPresenter_Factory create(Provider<Gson> gsonProvider) {
    return new SplashPresenter_Factory(gsonProvider);
  }
}
