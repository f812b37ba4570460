package com.example.kotlin.zsj.kotlindemo.moudle;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiMoudle_ProvideGsonFactory implements Factory<Gson> {
  private final ApiMoudle module;

  public ApiMoudle_ProvideGsonFactory(ApiMoudle module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    return Preconditions.checkNotNull(
        module.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ApiMoudle_ProvideGsonFactory create(ApiMoudle module) {
    return new ApiMoudle_ProvideGsonFactory(module);
  }
}
