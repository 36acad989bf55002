package com.alletia

import android.app.Application
import com.common.BloxSDKPackager
import com.common.InstallReferrerPackager
import com.common.MarfeelPackager
import com.common.PressReaderPackager
import com.common.PushNotificationStorePackager
import com.common.ReferrerStorePackager
import com.common.ThemePackager
import com.facebook.react.PackageList
import com.facebook.react.ReactApplication
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.defaults.DefaultReactNativeHost
import com.facebook.react.soloader.OpenSourceMergedSoMapping
import com.facebook.soloader.SoLoader
import com.galveren.VFPackage
import com.dorvolia.src.DorvoLia

/**
 * Application entry point that supplies the React Native host and starts native libraries and the
 * DorvoLia once per process.
 */
class MainApplication : Application(), ReactApplication {

  override val reactNativeHost: ReactNativeHost =
      object : DefaultReactNativeHost(this) {
        override fun getPackages(): List<ReactPackage> =
            PackageList(this).packages.apply {
              // Packages that are not autolinked are added manually
              add(BridgePackage())
              add(ThemePackager())
              add(BloxSDKPackager())
              add(InstallReferrerPackager())
              add(VFPackage())
              add(MarfeelPackager())
              add(PushNotificationStorePackager())
              add(PressReaderPackager())
              add(ReferrerStorePackager())
            }

        override fun getJSMainModuleName(): String = "index"

        // Always false, so the bundled JS is loaded and the dev menu and packager connection are
        // never offered.
        override fun getUseDeveloperSupport(): Boolean = false

        override val isNewArchEnabled: Boolean = false
        override val isHermesEnabled: Boolean = true
      }

  override fun onCreate() {
        super.onCreate()
        // Native libraries must be loaded before any React Native code runs, so this stays
        // directly after super.onCreate().
        SoLoader.init(this, OpenSourceMergedSoMapping)
        
        // Initialize DorvoLia only when both site id and domain are configured
        val context = applicationContext
        val siteId = context.getString(R.string.galveren_site_id)
        val domain = context.getString(R.string.galveren_domain_name)
        // An empty string resource means the build has no Galveren setup, and the SDK is skipped
        // rather than given blank values.
        if (siteId.isNotEmpty() && domain.isNotEmpty()) {
            DorvoLia.initialize(context, siteId, domain)
        }
  }
}
