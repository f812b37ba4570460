/*
 * Singleton-scoped Dagger root component that builds ApiService, Gson and OkHttpClient from
 * ApiMoudle and exposes them to components that depend on it.
 */
package cc.syrenex.qbg.bossqbg

import cc.syrenex.qbg.bossqbg.ni.ApiService

import com.example.kotlin.zsj.kotlindemo.moudle.ApiMoudle
import com.google.gson.Gson

import dagger.Component

import javax.inject.Singleton

import okhttp3.OkHttpClient

@Singleton
@Component(modules = [ApiMoudle::class])
interface AppComponent {
    fun getApiService(): ApiService
    fun getGson(): Gson
    fun getOkHttpClient(): OkHttpClient
}
