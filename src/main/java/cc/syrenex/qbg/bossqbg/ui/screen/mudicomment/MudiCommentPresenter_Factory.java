/*
 * Lets the dependency graph build MudiCommentPresenter: create() or the constructor keeps the two
 * providers, and get() reads both of them afresh on each call.
 */
package cc.syrenex.qbg.bossqbg.ui.screen.mudicomment;

import cc.syrenex.qbg.bossqbg.ni.ApiService;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Factory for MudiCommentPresenter. Every get() builds a new presenter.
 */
public final class MudiCommentPresenter_Factory implements Factory<MudiCommentPresenter> {
  private final Provider<ApiService> apiServiceProvider;

  private final Provider<Gson> gProvider;

  public MudiCommentPresenter_Factory(
      Provider<ApiService> apiServiceProvider, Provider<Gson> gProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.gProvider = gProvider;
  }

  @Override
  public MudiCommentPresenter get() {
    // The service goes first and Gson second, matching the presenter's constructor; whether those
    // two objects are shared follows each provider's scope.
    return new MudiCommentPresenter(apiServiceProvider.get(), gProvider.get());
  }

  public static MudiCommentPresenter_Factory create(
      Provider<ApiService> apiServiceProvider, Provider<Gson> gProvider) {
    return new MudiCommentPresenter_Factory(apiServiceProvider, gProvider);
  }
}
