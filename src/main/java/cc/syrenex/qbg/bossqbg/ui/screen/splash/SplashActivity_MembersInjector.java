/*
 * Fills the injectable fields of a SplashActivity from two providers: injectMembers first hands
 * the inflater to the base-activity injector, then assigns the splash presenter, pulling a value
 * from each provider on every call.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.splash;

import android.view.LayoutInflater;

import cc.syrenex.qbg.bossqbg.ui.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  private final Provider<LayoutInflater> inflaterProvider;

  private final Provider<SplashPresenter> splashPresenterProvider;

  public SplashActivity_MembersInjector(Provider<LayoutInflater> inflaterProvider,
      Provider<SplashPresenter> splashPresenterProvider) {
    this.inflaterProvider = inflaterProvider;
    this.splashPresenterProvider = splashPresenterProvider;
  }

  public static MembersInjector<SplashActivity> create(
      Provider<LayoutInflater> inflaterProvider, Provider<SplashPresenter> splashPresenterProvider) {
    return new SplashActivity_MembersInjector(inflaterProvider, splashPresenterProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    // The inflater goes through BaseActivity_MembersInjector because that field belongs to the
    // superclass; the presenter is written directly below.
    BaseActivity_MembersInjector.injectInflater(instance, inflaterProvider.get());
    injectSplashPresenter(instance, splashPresenterProvider.get());
  }

  /**
   * Plain field assignment, so splashPresenter must be visible to this same-package class.
   */
  public static void injectSplashPresenter(SplashActivity instance,
      SplashPresenter splashPresenter) {
    instance.splashPresenter = splashPresenter;
  }
}
