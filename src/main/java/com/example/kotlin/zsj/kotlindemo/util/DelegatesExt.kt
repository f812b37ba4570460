package com.example.kotlin.zsj.kotlindemo.util

import android.content.Context
import cc.syrenex.qbg.bossqbg.App
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

object DelegatesExt {
    /**
     * A property kept in the app's SharedPreferences under [key]; reading an unset key gives [default].
     */
    fun <T> preference(key: String, default: T): ReadWriteProperty<Any?, T> = Preference(key, default)
}

private class Preference<T>(val key: String, val default: T) : ReadWriteProperty<Any?, T> {
    private val prefs by lazy { App.app.getSharedPreferences("default", Context.MODE_PRIVATE) }

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = with(prefs) {
        when (default) {
            is Long -> getLong(key, default)
            is Int -> getInt(key, default)
            is Boolean -> getBoolean(key, default)
            is Float -> getFloat(key, default)
            else -> getString(key, default as String?)
        } as T
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        with(prefs.edit()) {
            when (value) {
                is Long -> putLong(key, value)
                is Int -> putInt(key, value)
                is Boolean -> putBoolean(key, value)
                is Float -> putFloat(key, value)
                else -> putString(key, value as String?)
            }
        }.commit()
    }
}
