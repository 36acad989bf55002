/*
 * Dagger map key that places a ViewModel binding into the factory's map under that ViewModel's
 * class, usable on functions and property accessors.
 */
package com.evsanor.pressreader.android.di

import androidx.lifecycle.ViewModel
import dagger.MapKey
import kotlin.annotation.AnnotationTarget
import kotlin.reflect.KClass

@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER)
@MapKey
annotation class ViewModelKey(val value: KClass<out ViewModel>)
