/*
 * Creates QuestPresenter for the dependency graph out of two stored providers, one for ApiService
 * and one for Gson.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.question;

import cc.syrenex.qbg.bossqbg.ni.ApiService;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Factory for QuestPresenter. Every get() builds a new presenter.
 */
public final class QuestPresenter_Factory implements Factory<QuestPresenter> {
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<Gson> gProvider;

  public QuestPresenter_Factory(
      Provider<ApiService> apiServiceProvider, Provider<Gson> gProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.gProvider = gProvider;
  }

  @Override
  public QuestPresenter get() {
    // The providers are asked here rather than in the constructor, so building the factory does
    // not yet create the service or the Gson.
    return new QuestPresenter(apiServiceProvider.get(), gProvider.get());
  }

  public static QuestPresenter_Factory create(
      Provider<ApiService> apiServiceProvider, Provider<Gson> gProvider) {
    return new QuestPresenter_Factory(apiServiceProvider, gProvider);
  }
}
