/*
 * Supplies the activity held by ActivityModule to the dependency graph. Both get and the static
 * proxy call providesActivity and throw NullPointerException with a message if it returns null.
 * Nothing is cached here, so each get calls the module again.
 */
package cc.syrenex.qbg.bossqbg.mvp;

import android.support.v7.app.AppCompatActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityModule_ProvidesActivityFactory implements Factory<AppCompatActivity> {
  private final ActivityModule module;

  public ActivityModule_ProvidesActivityFactory(ActivityModule module) {
    this.module = module;
  }

  @Override
  public AppCompatActivity get() {
    return Preconditions.checkNotNull(
        module.providesActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ActivityModule_ProvidesActivityFactory create(ActivityModule module) {
    return new ActivityModule_ProvidesActivityFactory(module);
  }

  /**
   * Same null-checked call as get, for callers that hold the module directly rather than a
   * factory.
   */
  public static AppCompatActivity proxyProvidesActivity(ActivityModule instance) {
    return Preconditions.checkNotNull(
        instance.providesActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
