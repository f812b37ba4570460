package com.example.kotlin.zsj.kotlindemo.moudle;

import cc.syrenex.qbg.bossqbg.ni.ApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ApiMoudle_ProvideApiServiceFactory implements Factory<ApiService> {
  private final ApiMoudle module;

  private final Provider<OkHttpClient> clientProvider;

  public ApiMoudle_ProvideApiServiceFactory(ApiMoudle module, Provider<OkHttpClient> clientProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
  }

  @Override
  public ApiService get() {
    return Preconditions.checkNotNull(
        module.provideApiService(clientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ApiMoudle_ProvideApiServiceFactory create(
      ApiMoudle module, Provider<OkHttpClient> clientProvider) {
    return new ApiMoudle_ProvideApiServiceFactory(module, clientProvider);
  }
}
