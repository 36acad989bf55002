/*
 * Supplies the base for the app's fragments: each instance gets a random id and can point at a
 * target fragment by id. The ids are written in onSaveInstanceState and read back in
 * onViewCreated, so a target can still be found through the enclosing RouterFragment after a
 * restore. finish and popBackStack record a result, take the fragment off its router and, when a
 * request code was passed in the arguments, report it to a NavigationActivity. Also holds a single
 * progress-dialog slot, alert, keyboard and view-model helpers, and an Rx subscription container
 * that is emptied when the view is destroyed.
 */
package com.evsanor.pressreader.android.fragment

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.app.Dialog
import android.os.Bundle
import android.os.IBinder
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.evsanor.pressreader.android.BaseActivity
import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.di.ServiceLocator
import com.evsanor.pressreader.android.navigation.NavigationActivity
import com.evsanor.pressreader.android.navigation.NavigationBarController
import com.evsanor.pressreader.android.navigation.NavigationController
import io.reactivex.disposables.CompositeDisposable
import java.util.UUID

abstract class BaseFragment(args: Bundle? = null) : Fragment() {

    companion object {
        /**
         * These keys, and the literal "customTargetInstanceId" used beside them, must match
         * between onSaveInstanceState and onViewCreated, or restored ids silently fall back to the
         * in-memory values.
         */
        private const val KEY_INSTANCE_ID = "Controller.instanceId"
        private const val KEY_TARGET_INSTANCE_ID = "Controller.target.instanceId"
    }

    open val topFragment: Fragment?
        get() = this


    /**
     * Starts as a new random UUID for every object, so a recreated fragment has a different id
     * until onViewCreated puts back the saved one; routers look fragments up by this value.
     */
    var instanceId: String

    /**
     * Keeps only the id of targetBaseFragment, because the id survives saved state and the object
     * reference does not.
     */
    private var targetInstanceId: String? = null
    private var customTargetInstanceId: String? = null
    private var resultIntent: Intent? = null
    private var resultCode: Int = 0
    /**
     * clear() in onDestroyView disposes what it holds but leaves the container usable for later
     * adds.
     */
    protected val subscription = CompositeDisposable()

    init {
        instanceId = UUID.randomUUID().toString()
        if (args != null) {
            arguments = args
        }
    }

    open val title: String?
        get() = null

    var targetBaseFragment: BaseFragment? = null
        set(targetBaseFragment) {
            // The id is recorded before the reference, so assigning null clears both.
            targetInstanceId = targetBaseFragment?.instanceId
            field = targetBaseFragment
        }
        get() {
            // After a restore only the saved instance id is known, so resolve the target through the router
            val targetId = targetInstanceId
            // After a restore the backing field is null but the id is known, so the target is
            // looked up in the nearest router; with no router the getter returns null.
            if (field == null && targetId != null) {
                val router = routerFragment
                if (router != null) {
                    return router.getControllerWithInstanceId(targetId)
                }
            }

            return field
        }

    val routerFragment: RouterFragment?
        get() {
            var fragment: Fragment? = this
            // Checks only ancestors, never this fragment itself, and returns the nearest
            // RouterFragment, or null when none encloses it.
            while (fragment!!.parentFragment != null) {
                fragment = fragment.parentFragment
                if (fragment is RouterFragment) {
                    return fragment as RouterFragment?
                }
            }
            return null
        }

    protected val args: Bundle
        get() = arguments ?: Bundle()

    val requestCode: Int
        get() {
            // -1 means no result is wanted; finish and popBackStack report only for other values.
            val requestCode = args.getInt("requestForResult", -1)
            return requestCode
        }

    /**
     * The ViewModel is scoped to this fragment's store and built with the application-backed
     * factory; requireActivity throws if the fragment is not attached.
     */
    inline fun <reified T : ViewModel> createViewModel() =
        ViewModelProvider(
            viewModelStore,
            ViewModelProvider.AndroidViewModelFactory(requireActivity().application)
        ).get(T::class.java)

    inline fun <reified T : ViewModel> createViewModel(factory: ViewModelProvider.AndroidViewModelFactory) =
        ViewModelProvider(viewModelStore, factory).get(T::class.java)

    inline fun <reified T : ViewModel> createViewModel(factory: ViewModelProvider.Factory) =
        ViewModelProvider(viewModelStore, factory).get(T::class.java)

    /**
     * Null when detached; an attached activity of another type makes the cast throw.
     */
    val activityAsMain: NavigationActivity?
        get() = activity as NavigationActivity?

    val activityAsBase: BaseActivity?
        get() = activity as BaseActivity?

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("customTargetInstanceId", customTargetInstanceId)
        outState.putString(KEY_INSTANCE_ID, instanceId)
        outState.putString(KEY_TARGET_INSTANCE_ID, targetInstanceId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A saved value wins; with no saved state the value already in memory is kept.
        customTargetInstanceId = savedInstanceState?.getString("customTargetInstanceId") ?: customTargetInstanceId
        if (savedInstanceState != null) {
            // Restoring here means the saved ids come back only when a view is created and
            // super.onViewCreated is reached.
            instanceId = savedInstanceState.getString(KEY_INSTANCE_ID) ?: instanceId
        }
        targetInstanceId = savedInstanceState?.getString(KEY_TARGET_INSTANCE_ID) ?: targetInstanceId
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        subscription.clear()
    }

    open fun onBecomeTopVisible() {}

    open fun handleBack(): Boolean {
        return false
    }

    fun finish() {
        finish(0, null)
    }

    fun showKeyboard(show: Boolean, focusedView: View? = null) {
        // When show is true but focusedView is null, the else branch runs and hides the keyboard,
        // e.g. showKeyboard(true) hides it.
        if(view?.context != null) {
            val imm = view?.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            if (show && focusedView != null)
                imm.showSoftInput(focusedView, 0)
            else
                imm.hideSoftInputFromWindow(view?.windowToken, 0)
        }
    }

    /**
     * The result is stored, the fragment is removed from its router, and then, if requestCode is
     * not -1 and the activity is a NavigationActivity, the result is delivered there.
     */
    fun finish(resultCode: Int, returnData: Intent?) {
        this.resultCode = resultCode
        this.resultIntent = returnData

        routerFragment?.remove(this)

        val activity = activity
        if (requestCode != -1 && activity is NavigationActivity) {
            activity.onNavigationActivityResult(requestCode, resultCode, resultIntent)
        }
    }

    /**
     * Same result handling as finish, but the router pops its back stack rather than removing this
     * particular fragment.
     */
    fun popBackStack(resultCode: Int, returnData: Intent?) {
        this.resultCode = resultCode
        this.resultIntent = returnData
        routerFragment?.popBackStack()

        val activity = activity
        if (requestCode != -1 && activity is NavigationActivity) {
            activity.onNavigationActivityResult(requestCode, resultCode, resultIntent)
        }
    }

    /**
     * A custom target that is a TargetController gets the result first; if onCompleted returns
     * true the fragment is not finished and true is returned, otherwise finish runs and false is
     * returned.
     */
    fun finishWithTargetController(resultCode: Int, returnData: Intent? = null): Boolean {
        val controller = customTargetController
        var complete = false
        if (controller is TargetController) {
            complete = controller.onCompleted(this, resultCode, returnData)
            if (!complete) {
                finish(resultCode, returnData)
            }
        } else {
            finish(resultCode, returnData)
        }

        return complete
    }

    /**
     * One slot shared by showDialog and hideProgressDialog, so at most one tracked progress dialog
     * exists per fragment.
     */
    private var progressDialog: Dialog? = null

    open fun hideProgressDialog() {
        progressDialog?.dismiss()
        progressDialog = null
    }

    open fun showProgressDialog(
        cancelListener: DialogInterface.OnCancelListener? = null,
        cancelable: Boolean = true
    ) : Dialog? {
        // Returns null without showing anything when the fragment has no activity.
        activity?.let { activity ->
            val msg = activity.getString(R.string.dlg_processing)
            return showDialog(msg, true, cancelable, false, cancelListener)
        } ?: return null
    }

    fun showErrorAlertDialog(res: Int) {
        // getString needs an attached context and throws otherwise.
        showErrorAlertDialog(getString(res), null)
    }

    fun showErrorAlertDialog(msg: String) {
        showAlertDialog(getString(R.string.error_dialog_title), msg, null)
    }

    fun showErrorAlertDialog(msg: String, dismissListener: Runnable?) {
        showAlertDialog(getString(R.string.error_dialog_title), msg, dismissListener)
    }

    fun showAlertDialog(title: String, msg: String, dismissListener: Runnable? = null) {
        showAlertDialog(title, msg, getString(R.string.btn_ok), dismissListener)
    }

    fun showAlertDialog(title: String, msg: String, positiveActionText: String, onClickListener: Runnable? = null) {
        view?.let {
            // isFinishing is also true when there is no activity, so a detached fragment shows
            // nothing.
            if (isFinishing) return

            // The dialog is not cancelable, so only the button closes it; the listener runs after
            // dismiss.
            AlertDialog.Builder(it.context)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(
                    positiveActionText
                ) { dialog, which ->
                    dialog.dismiss()
                    onClickListener?.run()
                }
                .show()
        }
    }

    fun getViewHeightSafe(viewId: Int): Int {
        // Returns 0 when there is no view or no matching child; a view not yet laid out also
        // reports 0.
        return view?.findViewById<View>(viewId)?.let { it.height } ?: 0
    }

    fun getHeightPaddingsSafe(viewId: Int): Int {
        return view?.findViewById<View>(viewId)?.let {
            it.paddingBottom + it.paddingTop
        } ?: 0
    }

    open fun showDialog(
        message: String,
        indeterminate: Boolean,
        cancelable: Boolean,
        canceledOnTouchOutside: Boolean,
        cancelListener: DialogInterface.OnCancelListener?
    ): Dialog {
        // Dismisses any earlier dialog first so the slot never loses track of a visible one.
        hideProgressDialog()
        progressDialog = ServiceLocator.getInstance().userNotification
            .showProgressDialog(requireContext(), "", message, false, true, null)
        progressDialog?.setCanceledOnTouchOutside(canceledOnTouchOutside)
        // Cancelling empties the slot before the caller's listener runs.
        progressDialog?.setOnCancelListener { dialog ->
            hideProgressDialog()
            cancelListener?.onCancel(dialog)
        }

        progressDialog?.show()
        return progressDialog!!
    }

    fun hideKeyboard(windowToken: IBinder?) {
        // A null token makes this a no-op.
        if (windowToken == null) return

        val activity = activity
        val inputMethodManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        inputMethodManager?.hideSoftInputFromWindow(windowToken, 0)
    }

    val isFinishing: Boolean
        get() = activity?.isFinishing ?: true

    val mainRouter: RouterFragment?
        get() = NavigationController.getMainRouter(activity)

    val dialogRouter: RouterFragment?
        get() = NavigationController.getDialogRouter(activity)

    fun getStringNotNull(@StringRes res: Int): String {
        // Returns an empty string instead of throwing when detached.
        return activity?.getString(res) ?: ""
    }

    open fun onNavigateUp() {

    }

    fun setCustomTargetController(controller: BaseFragment) {
        // Only the id is kept; the fragment is resolved later through mainRouter.
        customTargetInstanceId = controller.instanceId
    }

    private val customTargetController: BaseFragment?
        get() {
            val targetId = customTargetInstanceId
            val controller = if (targetId != null) {
                mainRouter?.getControllerWithInstanceId(targetId)
            } else {
                null
            }

            // Looks in the main router, not this fragment's own router, and falls back to
            // targetBaseFragment when no custom id is set or no fragment has that id.
            return controller ?: targetBaseFragment
        }

    val pageController: com.evsanor.pressreader.android.navigation.NavigationController
        get() = ServiceLocator.getInstance().navigationController

    protected val navController: NavigationBarController
        get() = ServiceLocator.getInstance().navBarController

    open val topBaseFragment: BaseFragment?
        get() = this
}
