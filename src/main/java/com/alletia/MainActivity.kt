package com.alletia

import android.os.Bundle
import com.common.ReferrerStoreModule
import com.facebook.react.ReactActivity

/** The launcher activity: hosts the React Native UI and records the referrer it was launched with. */
class MainActivity : ReactActivity() {

  /**
   * Must equal the name the JavaScript bundle registers its root component under.
   */
  override fun getMainComponentName(): String = "main"

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    ReferrerStoreModule.setReferrer(this)
  }
}
