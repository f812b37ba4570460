/*
 * A Dagger factory that creates an OtoCommentTijiDetailPresenter from an ApiService and a Gson,
 * each taken from its own provider. create() stores the providers and does not query them until
 * get() runs.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.danpintiji;

import cc.syrenex.qbg.bossqbg.ni.ApiService;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OtoCommentTijiDetailPresenter_Factory implements Factory<OtoCommentTijiDetailPresenter> {
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<Gson> gProvider;

  public OtoCommentTijiDetailPresenter_Factory(
      Provider<ApiService> apiServiceProvider, Provider<Gson> gProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.gProvider = gProvider;
  }

  @Override
  public OtoCommentTijiDetailPresenter get() {
    // Every call produces a new presenter and asks both providers again, so any instance reuse
    // depends on those bindings' scope.
    return new OtoCommentTijiDetailPresenter(apiServiceProvider.get(), gProvider.get());
  }

  public static OtoCommentTijiDetailPresenter_Factory create(
      Provider<ApiService> apiServiceProvider, Provider<Gson> gProvider) {
    return new OtoCommentTijiDetailPresenter_Factory(apiServiceProvider, gProvider);
  }
}
