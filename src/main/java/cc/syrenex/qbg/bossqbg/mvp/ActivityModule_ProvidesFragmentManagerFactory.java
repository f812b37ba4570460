/*
 * Supplies a FragmentManager derived from the activity. On each get it first asks the activity
 * provider for the activity, then passes it to ActivityModule.providesFragmentManager, and rejects
 * a null result with a NullPointerException. The static proxy does the same for a caller that
 * already has both the module and the activity, skipping the provider.
 */
package cc.syrenex.qbg.bossqbg.mvp;

import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_ProvidesFragmentManagerFactory implements Factory<FragmentManager> {
  private final ActivityModule module;

  private final Provider<AppCompatActivity> activityProvider;

  public ActivityModule_ProvidesFragmentManagerFactory(
      ActivityModule module, Provider<AppCompatActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public FragmentManager get() {
    // The activity is fetched anew on every call; whether it is the same instance each time
    // depends on the provider passed in.
    return Preconditions.checkNotNull(
        module.providesFragmentManager(activityProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ActivityModule_ProvidesFragmentManagerFactory create(
      ActivityModule module, Provider<AppCompatActivity> activityProvider) {
    return new ActivityModule_ProvidesFragmentManagerFactory(module, activityProvider);
  }

  /**
   * No provider lookup here: the given activity is used as is.
   */
  public static FragmentManager proxyProvidesFragmentManager(
      ActivityModule instance, AppCompatActivity activity) {
    return Preconditions.checkNotNull(
        instance.providesFragmentManager(activity),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
