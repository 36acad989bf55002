/*
 * Defines the @Singleton component that injects HotspotMapFragment, adding
 * AndroidSupportInjectionModule and the article layout-manager module to the view-model bindings
 * and CoreDependencies. The companion keeps one instance, and it must be set before the first
 * read, because reading the unset lateinit throws UninitializedPropertyAccessException. Each set
 * replaces the instance, along with its singletons, for every later reader.
 */
package com.evsanor.pressreader.android.di

import com.evsanor.pressreader.android.hotspotmap.fragment.HotspotMapFragment
import dagger.Component
import dagger.android.support.AndroidSupportInjectionModule
import javax.inject.Singleton

@Singleton
@Component(
    modules = [AndroidSupportInjectionModule::class, ViewModelModule::class, ArticleLayoutManagerModule::class],
    dependencies = [CoreDependencies::class]
)
interface HotspotMapControllerComponent {
    fun inject(hotspotMapFragment: HotspotMapFragment)

    companion object {
        lateinit var component: HotspotMapControllerComponent
        // Callers use the accessor form (getComponent()/setComponent()).
        @JvmName("getComponentValue") fun getComponent(): HotspotMapControllerComponent = component
        @JvmName("setComponentValue") fun setComponent(component: HotspotMapControllerComponent) { this.component = component }
    }
}
