/*
 * Extension helpers for Android activities and fragment transactions. They start activities
 * through reified intents, give fragment transactions paired enter and exit animations, and swap
 * fragments in a container. They also hide or show the soft keyboard, tint the status bar, show
 * two-button dialogs and open the app's system settings page. Every launch helper builds its
 * intent with newIntent, runs the caller's init block on it, then starts it.
 */
@file:JvmName("ActivityKt")

package com.evsanor.pressreader.android.core.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.annotation.ColorRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration

/**
 * Launch activity.
 * Use: `launchActivity<ActivityClass>{ putExtra(MyEnum.KEY, myValue) }`.
 */
inline fun <reified T : Activity> Activity.launchActivity(requestCode: Int = -1, options: Bundle? = null, init: Intent.() -> Unit = {}) {
    val intent = newIntent<T>(this)
    intent.init()
    // -1 means no result is wanted. Any other code starts the activity for a result, so
    // onActivityResult later receives that code.
    if (requestCode != -1) {
        startActivityForResult(intent, requestCode, options)
    } else {
        startActivity(intent, options)
    }
}

/**
 * Launch activity without animation.
 * Use: `launchActivityNoAnimation<ActivityClass>{ putExtra(MyEnum.KEY, myValue) }`.
 */
inline fun <reified T : Activity> Activity.launchActivityNoAnimation(requestCode: Int = -1, options: Bundle? = null, init: Intent.() -> Unit = {}) {
    val intent = newIntent<T>(this)
    intent.init()
    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
    if (requestCode != -1) {
        startActivityForResult(intent, requestCode, options)
    } else {
        startActivity(intent, options)
    }
    // Passing 0 for both enter and exit animations suppresses the transition. It follows the start
    // call so that it applies to that transition.
    overridePendingTransition(0, 0)
}

/**
 * Launch activity.
 * Use: `launchActivity<ActivityClass>{ putExtra(MyEnum.KEY, myValue) }`.
 */
inline fun <reified T : Activity> Context.launchActivity(options: Bundle? = null, init: Intent.() -> Unit = {}) {
    // There is no request code here, because a plain Context has no startActivityForResult.
    val intent = newIntent<T>(this)
    intent.init()
    startActivity(intent, options)
}

/**
 * Create intent with extras bundle.
 * Use: `newIntent<ActivityClass>(context, extrasBundle)`.
 */
inline fun <reified T : Activity> newIntent(context: Context, extras: Bundle? = null) =
        Intent(context, T::class.java).also { intent ->
            extras?.let { intent.putExtras(it) }
        }

fun FragmentTransaction.fade() = this.setCustomAnimations(R.anim.fade_in, R.anim.fade_out)

fun FragmentTransaction.scaleFade() = this.setCustomAnimations(R.anim.scale_fade_in, R.anim.scale_fade_out)

fun FragmentTransaction.scaleFadeInFadeOut() = this.setCustomAnimations(R.anim.scale_fade_in, R.anim.fade_out)

fun FragmentTransaction.verticalSlide() = this.setCustomAnimations(R.anim.slide_down_in, R.anim.slide_down_out)

/**
 * Tablets get a scale-and-fade transition and other devices a vertical slide, as
 * GlobalConfiguration.isTablet() decides.
 */
fun FragmentTransaction.fullscreen() = if (GlobalConfiguration.isTablet()) scaleFade() else verticalSlide()

/**
 * The fragment is added without removing fragments already in the frame, so several can share the
 * container.
 */
fun AppCompatActivity.addFragment(fragment: Fragment, frameId: Int = R.id.container) {
    val transaction = supportFragmentManager.beginTransaction()
    transaction.add(frameId, fragment)
    transaction.commit()
}

/**
 * With addToBackStack, the back-stack entry is named after the fragment's simple class name, so
 * back navigation restores the replaced fragment. Without it, the replacement cannot be undone by
 * going back.
 */
fun AppCompatActivity.replaceFragment(fragment: Fragment, frameId: Int = R.id.container, addToBackStack: Boolean = false) {
    if (addToBackStack) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(frameId, fragment).addToBackStack(fragment.javaClass.simpleName)
        transaction.commit()
    } else {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(frameId, fragment)
        transaction.commit()
    }
}

fun Activity.hideKeyboard() {
    val inputMethodManager = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
    // When no view has focus, a new View takes its place, so the call always gets a non-null view.
    inputMethodManager.hideSoftInputFromWindow((currentFocus ?: View(this)).windowToken, 0)
}

fun Activity.showKeyboard(view: View) {
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
}

fun Activity.statusBarColor(@ColorRes colorResId: Int) {
    // Nothing happens when the activity has no window.
    window?.run {
        statusBarColor = ContextCompat.getColor(context, colorResId)
    }
}

/**
 * Title and message are set only when they are non-null. Both buttons are always added, and each
 * dismisses the dialog before calling its optional listener, so a null listener just closes the
 * dialog. Button labels default to the platform's OK and Cancel strings.
 */
fun Activity.showDialog(
        title: String? = null,
        message: String? = null,
        okButtonText: String? = getString(android.R.string.ok),
        okButtonLsn: (() -> Unit)? = null,
        cancelButtonText: String? = getString(android.R.string.cancel),
        cancelButtonLsn: (() -> Unit)? = null) {
    val builder = AlertDialog.Builder(this)
    title?.let { builder.setTitle(it) }
    message?.let { builder.setMessage(it) }
    builder.setPositiveButton(okButtonText) { di, _ ->
        di.dismiss()
        okButtonLsn?.invoke()
    }
    builder.setNegativeButton(cancelButtonText) { di, _ ->
        di.dismiss()
        cancelButtonLsn?.invoke()
    }
    builder.create().show()
}

fun Activity.openAppSettings(requestCode: Int? = null) {
    packageName.also { packageName ->
        Intent().apply {
            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            // A "package" URI carrying this app's package name selects this app's details page.
            // With a request code the page is started for a result, otherwise it is simply
            // started.
            data = Uri.fromParts("package", packageName, null)
        }.also { intent ->
            requestCode?.let { startActivityForResult(intent, it) } ?: startActivity(intent)
        }
    }
}
