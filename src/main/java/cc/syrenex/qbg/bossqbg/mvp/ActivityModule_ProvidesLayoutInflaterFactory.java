/*
 * Supplies a LayoutInflater built from the activity. Each get obtains the activity from its
 * provider, hands it to ActivityModule.providesLayoutInflater and throws NullPointerException if
 * the module returns null. The static proxy takes the module and activity directly and applies the
 * same null check.
 */
package cc.syrenex.qbg.bossqbg.mvp;

import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_ProvidesLayoutInflaterFactory implements Factory<LayoutInflater> {
  private final ActivityModule module;

  private final Provider<AppCompatActivity> activityProvider;

  public ActivityModule_ProvidesLayoutInflaterFactory(
      ActivityModule module, Provider<AppCompatActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public LayoutInflater get() {
    // Nothing is stored, so each call asks the module for an inflater again.
    return Preconditions.checkNotNull(
        module.providesLayoutInflater(activityProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ActivityModule_ProvidesLayoutInflaterFactory create(
      ActivityModule module, Provider<AppCompatActivity> activityProvider) {
    return new ActivityModule_ProvidesLayoutInflaterFactory(module, activityProvider);
  }

  public static LayoutInflater proxyProvidesLayoutInflater(
      ActivityModule instance, AppCompatActivity activity) {
    // Same rule as get: a null inflater from the module is never returned.
    return Preconditions.checkNotNull(
        instance.providesLayoutInflater(activity),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
