package cc.syrenex.qbg.bossqbg.scop

import javax.inject.Scope
import javax.inject.Singleton

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * A scoping annotation for objects that live as long as an activity.
 */
@Scope
@Singleton
@Retention(AnnotationRetention.RUNTIME)
annotation class PerActivity
