package com.example.kotlin.zsj.kotlindemo.moudle;

import okhttp3.OkHttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiMoudle_ProvideOkhttpFactory implements Factory<OkHttpClient> {
  private final ApiMoudle module;

  public ApiMoudle_ProvideOkhttpFactory(ApiMoudle module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    return Preconditions.checkNotNull(
        module.provideOkhttp(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ApiMoudle_ProvideOkhttpFactory create(ApiMoudle module) {
    return new ApiMoudle_ProvideOkhttpFactory(module);
  }
}
