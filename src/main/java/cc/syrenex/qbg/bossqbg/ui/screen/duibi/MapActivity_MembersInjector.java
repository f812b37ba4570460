/*
 * Injects a MapActivity with a LayoutInflater and an EmptyPresenter. The inflater is stored
 * through the BaseActivity injector, and the presenter is written to the activity's mPersenter
 * field by the static setter here. injectMembers asks each provider once, inflater first.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.duibi;

import android.view.LayoutInflater;

import cc.syrenex.qbg.bossqbg.mvp.EmptyPresenter;
import cc.syrenex.qbg.bossqbg.ui.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MapActivity_MembersInjector implements MembersInjector<MapActivity> {
  private final Provider<LayoutInflater> inflaterProvider;

  private final Provider<EmptyPresenter> mPersenterProvider;

  public MapActivity_MembersInjector(
      Provider<LayoutInflater> inflaterProvider, Provider<EmptyPresenter> mPersenterProvider) {
    this.inflaterProvider = inflaterProvider;
    this.mPersenterProvider = mPersenterProvider;
  }

  public static MembersInjector<MapActivity> create(
      Provider<LayoutInflater> inflaterProvider, Provider<EmptyPresenter> mPersenterProvider) {
    return new MapActivity_MembersInjector(inflaterProvider, mPersenterProvider);
  }

  @Override
  public void injectMembers(MapActivity instance) {
    // The inherited field is set before the activity's own presenter field.
    BaseActivity_MembersInjector.injectInflater(instance, inflaterProvider.get());
    injectMPersenter(instance, mPersenterProvider.get());
  }

  /**
   * The field is spelled mPersenter here and in MapActivity, so renaming it means changing both
   * places together; the field must stay visible from this package.
   */
  public static void injectMPersenter(MapActivity instance, EmptyPresenter mPersenter) {
    instance.mPersenter = mPersenter;
  }
}
