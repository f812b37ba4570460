/*
 * A Dagger factory that builds a GoodCommentRatePresenter by passing it an ApiService and a Gson
 * fetched from its providers. create() only wraps the providers, and the argument order in get()
 * must match the presenter's constructor.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.comment;

import cc.syrenex.qbg.bossqbg.ni.ApiService;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GoodCommentRatePresenter_Factory implements Factory<GoodCommentRatePresenter> {
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<Gson> gProvider;

  public GoodCommentRatePresenter_Factory(
      Provider<ApiService> apiServiceProvider, Provider<Gson> gProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.gProvider = gProvider;
  }

  @Override
  public GoodCommentRatePresenter get() {
    // Each call builds a new presenter, so any reuse has to come from scoping applied outside this
    // factory.
    return new GoodCommentRatePresenter(apiServiceProvider.get(), gProvider.get());
  }

  public static GoodCommentRatePresenter_Factory create(
      Provider<ApiService> apiServiceProvider, Provider<Gson> gProvider) {
    return new GoodCommentRatePresenter_Factory(apiServiceProvider, gProvider);
  }
}
