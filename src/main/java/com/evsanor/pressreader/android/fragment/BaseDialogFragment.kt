/*
 * A base dialog fragment that tracks at most one progress dialog, shows alert dialogs, toggles the
 * soft keyboard and finds the router fragments above it. It also sends a result back when it
 * closes. The request code comes from the "requestForResult" argument. Code 2002 goes to a target
 * fragment that implements NavigationResultCallback, and any other code except -1 goes to a
 * NavigationActivity host. The target is held as a weak reference plus its instanceId, and both
 * ids are saved and restored with the instance state so the target can be found again by searching
 * the fragment managers.
 */
package com.evsanor.pressreader.android.fragment

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

import com.evsanor.pressreader.android.BaseActivity
import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.core.configuration.GlobalConfiguration
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.navigation.NavigationActivity
import com.evsanor.pressreader.android.navigation.NavigationController
import com.evsanor.pressreader.android.navigation.NavigationResultCallback

import io.reactivex.disposables.CompositeDisposable

import java.lang.ref.WeakReference
import java.util.UUID

abstract class BaseDialogFragment : DialogFragment() {

    companion object {
        private const val TARGET_UID = "base.fragment.target.uid"
        private const val FRAGMENT_UID = "base.fragment.uid"

        /**
         * A fragment matches only if it is a BaseFragment or BaseDialogFragment whose instanceId
         * equals the stored target uid; when no uid is stored, nothing matches.
         */
        private fun isThisTarget(thiz: BaseDialogFragment, fragment: Fragment): Boolean {
            return (fragment is BaseFragment && fragment.instanceId == thiz.targetDialogFragmentUid) || (fragment is BaseDialogFragment && fragment.instanceId == thiz.targetDialogFragmentUid)
        }
    }

    val activityAsBase: BaseActivity?
        get() = activity as BaseActivity?

    private var progressDialog: Dialog? = null
    protected val subscription: CompositeDisposable = CompositeDisposable()

    /**
     * Saved in onSaveInstanceState and read back in onViewStateRestored, so the id stays the same
     * when the fragment is recreated.
     */
    var instanceId: String = UUID.randomUUID().toString()

    private val isTablet: Boolean

    /**
     * The weak reference does not keep the target alive, so the uid is kept beside it to find the
     * target again by search.
     */
    private var targetDialogFragment: WeakReference<Fragment>? = null
    private var targetDialogFragmentUid: String? = null

    init {
        // Read once at construction and used later to choose between dismissing and popping the
        // router back stack.
        isTablet = GlobalConfiguration.isTablet()
    }

    /**
     * Returns null without showing anything when the fragment has no activity.
     */
    open fun showProgressDialog(onCancelListener: DialogInterface.OnCancelListener? = null, cancelable: Boolean = true): Dialog? {
        return activity?.getString(R.string.dlg_processing)?.let {
            showDialog(it, true, cancelable, false, onCancelListener)
        }
    }

    open fun showDialog(
        message: String,
        indeterminate: Boolean,
        cancelable: Boolean,
        canceledOnTouchOutside: Boolean,
        onCancelListener: DialogInterface.OnCancelListener?
    ): Dialog {
        // Dismisses any earlier progress dialog first, so only the newest one is tracked and later
        // hidden.
        hideProgressDialog()

        val progressDialog = ServiceLocator.getInstance().userNotification.showProgressDialog(requireContext(), "", message, false, true, null)
        progressDialog.setCanceledOnTouchOutside(canceledOnTouchOutside)
        // A cancel clears the tracked dialog before the caller's listener runs.
        progressDialog.setOnCancelListener {
            hideProgressDialog()
            onCancelListener?.onCancel(it)
        }

        this.progressDialog = progressDialog
        progressDialog.show()
        return progressDialog
    }

    open fun hideProgressDialog() {
        progressDialog?.dismiss()
        progressDialog = null
    }


    fun showKeyboard(show: Boolean, focusedView: View? = null) {
        // Does nothing before the view exists or after it is destroyed.
        if (view != null && view?.context != null) {
            val imm: InputMethodManager = view?.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Calling with show true but no focusedView hides the keyboard instead of showing it.
            if (show && focusedView != null) {
                imm.showSoftInput(focusedView, 0)
            } else {
                imm.hideSoftInputFromWindow(view?.windowToken, 0)
            }
        }
    }

    val mainRouter: RouterFragment?
        get() = NavigationController.getMainRouter(activity)

    val dialogRouter: RouterFragment?
        get() = NavigationController.getDialogRouter(activity)

    /**
     * Also true when the fragment is detached and activity is null.
     */
    val isFinishing: Boolean get() = activity == null || activity!!.isFinishing

    val routerFragment: RouterFragment?
        get() {
            // Walks up the parent chain and returns the nearest ancestor that is a RouterFragment;
            // the fragment itself is never checked, and null means there is no such ancestor.
            var f: Fragment? = this
            while (f?.parentFragment != null) {
                if (f.parentFragment is RouterFragment) {
                    return f.parentFragment as RouterFragment
                } else {
                    f = f.parentFragment
                }
            }
            return null
        }

    val requestCode: Int
        get() {
            // -1 means no result is wanted; missing arguments also give -1.
            return arguments?.getInt("requestForResult", -1) ?: -1
        }

    protected val pageController: NavigationController
        get() = ServiceLocator.getInstance().navigationController

    protected fun onBackPressed() {
        val fragment = routerFragment
        // Pops the router's stack while it has entries; with no router or an empty stack, the
        // activity handles back.
        if (fragment != null && fragment.backstackSize > 0) {
            fragment.popBackStack()
        } else {
            activity?.onBackPressed()
        }
    }

    fun showErrorAlertDialog(res: Int) {
        showErrorAlertDialog(onDismiss = null, msg = getString(res))
    }

    fun showErrorAlertDialog(msg: String) {
        showAlertDialog(getString(R.string.error_dialog_title), msg, null)
    }

    fun showErrorAlertDialog(title: Int = R.string.error_dialog_title, onDismiss: Runnable? = null, msg: String) {
        // A title of 0 gives an empty title.
        showAlertDialog(if (title != 0) getString(title) else "", msg, onDismiss)
    }

    fun showAlertDialog(title: String, msg: String, onDismiss: Runnable?) {
        val view = view
        // When detached or without a view, the alert is silently not shown.
        if (!isFinishing && view != null) {
            AlertDialog.Builder(view.context)
                    .setTitle(title)
                    .setMessage(msg)
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.btn_ok)) { dialog, which ->
                        dialog.dismiss()
                        // The dialog cannot be cancelled, so onDismiss runs only through the OK
                        // button.
                        onDismiss?.run()
                    }
                    .show()
        }
    }

    fun finish() {
        dismissWithResult(Activity.RESULT_CANCELED, null)
    }

    protected fun dismissWithResult(resultCode: Int, data: Intent? = null) {
        // The host is taken before dismissNow, because afterwards the fragment may be detached and
        // activity may be null.
        val host = activity
        dismissNow()
        if (requestCode != -1 && host is NavigationActivity) {
            (host as NavigationActivity).onNavigationActivityResult(requestCode, resultCode, data)
        }
    }

    protected fun dismissWithCallbackResult(resultCode: Int, data: Intent?) {
        val host = activity
        // With 2002 the result is dropped if the target is missing or does not implement
        // NavigationResultCallback; a code of -1 delivers nothing.
        if (requestCode == 2002) {
            (getTargetBaseFragment() as? NavigationResultCallback)?.onNavigationResult(requestCode, resultCode, data)
        } else if (requestCode != -1 && host is NavigationActivity) {
            (host as NavigationActivity).onNavigationActivityResult(requestCode, resultCode, data)
        }

        // On phones the fragment is popped from its router's stack instead; if it has no router
        // ancestor, nothing is closed.
        if (isTablet) {
            dismissNow()
        } else {
            routerFragment?.popBackStack();
        }
    }

    /**
     * Same routing as dismissWithCallbackResult, but on tablets it uses dismissAllowingStateLoss,
     * so it does not throw after the state has been saved.
     */
    protected fun dismissNoStateWithCallbackResult(resultCode: Int, data: Intent?) {
        val host = activity
        if (requestCode == 2002) {
            (getTargetBaseFragment() as? NavigationResultCallback)?.onNavigationResult(requestCode, resultCode, data)
        } else if (requestCode != -1 && host is NavigationActivity) {
            (host as NavigationActivity).onNavigationActivityResult(requestCode, resultCode, data)
        }

        if (isTablet) {
            dismissAllowingStateLoss()
        } else {
            routerFragment?.popBackStack();
        }
    }


    override fun onDestroy() {
        // clear disposes the current subscriptions and leaves the container usable.
        subscription.clear()
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The target uid is written only after a target has been set.
        targetDialogFragmentUid?.let { outState.putString(TARGET_UID, it) }

        outState.putString(FRAGMENT_UID, instanceId)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        savedInstanceState?.run {
            if (this.containsKey(FRAGMENT_UID)) {
                // If the stored id is null, a fresh UUID is used.
                instanceId = savedInstanceState.getString(FRAGMENT_UID) ?: UUID.randomUUID().toString()
            }

            if (containsKey(TARGET_UID)) {
                targetDialogFragmentUid = getString(TARGET_UID)
            }
        }
    }

    fun setTargetBaseFragment(fragment: BaseFragment) {
        this.targetDialogFragment = WeakReference(fragment)
        this.targetDialogFragmentUid = fragment.instanceId
    }

    fun setTargetBaseFragment(fragment: BaseDialogFragment) {
        this.targetDialogFragment = WeakReference(fragment)
        this.targetDialogFragmentUid = fragment.instanceId
    }

    /**
     * The weak reference is tried first; if it has been cleared, the target is searched for by
     * uid.
     */
    fun getTargetBaseFragment(): Fragment? {
        targetDialogFragment?.get()?.let {
            return it
        }

        return findTargetDialogFragment()
    }

    private fun findTargetDialogFragment(): Fragment? {
        // Searches top-level fragments first, then only their direct children; deeper nesting is
        // not searched, and a detached fragment returns null.
        this.activity?.supportFragmentManager?.also { fm ->
            fm.fragments.firstOrNull { fragment ->
                isThisTarget(this, fragment)
            }?.let { return it }

            fm.fragments.forEach {
                it.childFragmentManager.fragments.firstOrNull { fragment ->
                    isThisTarget(this, fragment)
                }?.let { result -> return result }
            }
        }

        return null
    }
}
