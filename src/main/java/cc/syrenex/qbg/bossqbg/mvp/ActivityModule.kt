/*
 * Dagger module built around one activity: providesActivity exposes it, and the FragmentManager
 * and LayoutInflater providers take that provided activity as their parameter, so all three come
 * from the same instance under the PerActivity scope.
 */
package cc.syrenex.qbg.bossqbg.mvp

import android.support.v4.app.FragmentManager
import android.support.v7.app.AppCompatActivity
import android.view.LayoutInflater
import cc.syrenex.qbg.bossqbg.scop.PerActivity
import dagger.Module
import dagger.Provides

@Module
class ActivityModule(private val activity: AppCompatActivity) {

    @Provides
    @PerActivity
    fun providesActivity(): AppCompatActivity = activity

    @Provides
    @PerActivity
    fun providesFragmentManager(activity: AppCompatActivity): FragmentManager = activity.supportFragmentManager

    @Provides
    @PerActivity
    fun providesLayoutInflater(activity: AppCompatActivity): LayoutInflater = LayoutInflater.from(activity)
}
