/*
 * Injects a KanbanFragment's pre field with a KanBanpresenter and its layoutInf field with a
 * LayoutInflater, taking one value from each provider per injectMembers call. Unlike the activity
 * injectors, it sets no base-class field.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.index;

import android.view.LayoutInflater;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class KanbanFragment_MembersInjector implements MembersInjector<KanbanFragment> {
  private final Provider<KanBanpresenter> preProvider;

  private final Provider<LayoutInflater> layoutInfProvider;

  public KanbanFragment_MembersInjector(Provider<KanBanpresenter> preProvider,
      Provider<LayoutInflater> layoutInfProvider) {
    this.preProvider = preProvider;
    this.layoutInfProvider = layoutInfProvider;
  }

  public static MembersInjector<KanbanFragment> create(Provider<KanBanpresenter> preProvider,
      Provider<LayoutInflater> layoutInfProvider) {
    return new KanbanFragment_MembersInjector(preProvider, layoutInfProvider);
  }

  @Override
  public void injectMembers(KanbanFragment instance) {
    // The presenter is set before the inflater, and the two writes don't depend on each other.
    injectPre(instance, preProvider.get());
    injectLayoutInf(instance, layoutInfProvider.get());
  }

  /**
   * Direct assignment with no check on the value, so pre must be visible to this package.
   */
  public static void injectPre(KanbanFragment instance, KanBanpresenter pre) {
    instance.pre = pre;
  }

  /**
   * Stores the inflater as given, null included.
   */
  public static void injectLayoutInf(KanbanFragment instance, LayoutInflater layoutInf) {
    instance.layoutInf = layoutInf;
  }
}
