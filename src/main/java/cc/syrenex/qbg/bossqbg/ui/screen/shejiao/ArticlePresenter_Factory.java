/*
 * Builds an ArticlePresenter from an ApiService and a Gson pulled from its providers on each
 * get(), so every call yields a new presenter; create() wraps the two providers.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.shejiao;

import cc.syrenex.qbg.bossqbg.ni.ApiService;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ArticlePresenter_Factory implements Factory<ArticlePresenter> {
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<Gson> gProvider;

  public ArticlePresenter_Factory(Provider<ApiService> apiServiceProvider, Provider<Gson> gProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.gProvider = gProvider;
  }

  @Override
  public ArticlePresenter get() {
    // The providers are read in constructor-argument order, ApiService first.
    return new ArticlePresenter(apiServiceProvider.get(), gProvider.get());
  }

  public static ArticlePresenter_Factory create(
      Provider<ApiService> apiServiceProvider, Provider<Gson> gProvider) {
    return new ArticlePresenter_Factory(apiServiceProvider, gProvider);
  }
}
