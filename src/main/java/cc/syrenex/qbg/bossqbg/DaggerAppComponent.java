/*
 * Builds the app-wide object graph from an ApiMoudle: the Builder supplies the module, the private
 * constructor wires three providers from it, and the getters hand out the instances. Each provider
 * is wrapped in DoubleCheck, so each object is made once on first get and then reused for the life
 * of this component. The ApiService factory receives the OkHttpClient provider, so the service and
 * getOkHttpClient share one client.
 */
package cc.syrenex.qbg.bossqbg;

import cc.syrenex.qbg.bossqbg.ni.ApiService;

import com.example.kotlin.zsj.kotlindemo.moudle.ApiMoudle;
import com.example.kotlin.zsj.kotlindemo.moudle.ApiMoudle_ProvideApiServiceFactory;
import com.example.kotlin.zsj.kotlindemo.moudle.ApiMoudle_ProvideGsonFactory;
import com.example.kotlin.zsj.kotlindemo.moudle.ApiMoudle_ProvideOkhttpFactory;
import com.google.gson.Gson;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class DaggerAppComponent implements AppComponent {
    private Provider<ApiService> provideApiServiceProvider;

    private Provider<Gson> provideGsonProvider;

    private Provider<OkHttpClient> provideOkhttpProvider;

    private DaggerAppComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    public static AppComponent create() {
        return new Builder().build();
    }

    private void initialize(Builder builder) {
        // Must be assigned before the ApiService provider below, which captures this field; in the
        // other order it would capture null.
        provideOkhttpProvider = DoubleCheck.provider(ApiMoudle_ProvideOkhttpFactory.create(builder.apiMoudle));
        provideApiServiceProvider = DoubleCheck.provider(
                ApiMoudle_ProvideApiServiceFactory.create(builder.apiMoudle, provideOkhttpProvider));
        // Gson has no dependency here, so its position in this sequence does not matter.
        provideGsonProvider = DoubleCheck.provider(ApiMoudle_ProvideGsonFactory.create(builder.apiMoudle));
    }

    @Override
    public ApiService getApiService() {
        // Each call returns the same cached instance.
        return provideApiServiceProvider.get();
    }

    @Override
    public OkHttpClient getOkHttpClient() {
        return provideOkhttpProvider.get();
    }

    @Override
    public Gson getGson() {
        return provideGsonProvider.get();
    }

    public static final class Builder {
        private ApiMoudle apiMoudle;

        private Builder() {
        }

        public AppComponent build() {
            // When apiMoudle(...) was never called, a default module is created so the factories
            // always get a non-null module.
            if (apiMoudle == null) {
                apiMoudle = new ApiMoudle();
            }
            return new DaggerAppComponent(this);
        }

        public Builder apiMoudle(ApiMoudle apiMoudle) {
            // A null module is rejected here with a NullPointerException instead of failing later
            // inside a factory.
            this.apiMoudle = Preconditions.checkNotNull(apiMoudle);
            return this;
        }
    }
}
