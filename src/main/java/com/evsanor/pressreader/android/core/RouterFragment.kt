/*
 * Hosts a stack of child fragments in one container view and keeps all navigation state in its
 * childFragmentManager. Callers push screens with add, replace or setBackstack, each naming its
 * back stack entry by the fragment's instanceId or a random UUID, and unwind with clear,
 * popToRoot, popToTag or handleBack. The read-only properties are computed from
 * childFragmentManager.fragments on each read, so they only reflect transactions that have already
 * run.
 */
package com.evsanor.pressreader.android.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.evsanor.pressreader.android.R
import com.evsanor.pressreader.android.fragment.BaseDialogBindingFragment
import com.evsanor.pressreader.android.fragment.BaseDialogFragment
import com.evsanor.pressreader.android.fragment.BaseFragment
import com.evsanor.pressreader.android.fragment.PopupFragment
import java.util.UUID

/**
 * Root [BaseFragment] that is utilized while navigating. The root fragment
 * can maintain a stack of child fragments that can be popped. The
 * [RouterFragment] can be utilized as a state manager for a collection of
 * [BaseFragments][BaseFragment].
 */
open class RouterFragment : BaseFragment() {
    open val fragmentContainer = R.id.container

    /**
     * Counts attached fragments, not transactions; after remove or closePopupFragments, which add
     * no entry, this can be smaller than backStackEntryCount.
     */
    val backstackSize: Int
        get() = backstack.size

    val backStackEntryCount
        get() = childFragmentManager.backStackEntryCount

    /**
     * Empty while this fragment is not added, so backstackSize is 0 and isNotEmpty is false before
     * attachment.
     */
    val backstack: List<Fragment>
        get() = if ((isAdded)) childFragmentManager.fragments else emptyList()

    fun popBackStack() = childFragmentManager.popBackStack()

    val isNotEmpty: Boolean
        get() = backstackSize > 0

    /**
     * Pop backstack until no fragments are currently on backstack
     */
    fun clear() {
        var entryCount = childFragmentManager.backStackEntryCount

        // popBackStack is asynchronous, so the count is tracked locally instead of re-read; the
        // loop stops once state is saved, because popping then throws IllegalStateException,
        // leaving the remaining entries in place.
        while (entryCount > 0 && !childFragmentManager.isStateSaved) {
            childFragmentManager.popBackStack()
            entryCount--
        }
    }

    /**
     * Clear back stack until root fragment is top most.
     * @see RouterFragment.clear
     */
    fun popToRoot() {
        if (isAdded) {
            var entryCount = childFragmentManager.backStackEntryCount

            // Keeps exactly one entry, the first one pushed: with 4 entries it pops 3.
            while (entryCount > 1 && !childFragmentManager.isStateSaved) {
                childFragmentManager.popBackStack()
                entryCount--
            }
        }
    }

    fun popToTag(tag: String): Boolean {
        // The fragment's list position is compared with back stack entry counts, which assumes one
        // fragment per entry in push order. Example: tag at index 1 with 4 entries runs the loop
        // for i = 2 and 3, popping twice.
        val index = childFragmentManager.fragments.indexOfFirst {
            it.tag == tag
        }

        if (index < 0) {
            return false
        } else if (index == childFragmentManager.backStackEntryCount - 1) {
            return true
        }

        for (i in (index + 1) until childFragmentManager.backStackEntryCount) {
            childFragmentManager.popBackStack()
        }

        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_container, container, false)

    /**
     * The pops queued by clear run before the add transaction queued after them; the new root gets
     * its own entry, so popToRoot later keeps it.
     */
    fun setRoot(fragment: BaseFragment) {
        clear()
        add(fragment)
    }

    fun setRoot(fragment: Fragment) {
        clear()
        add(fragment)
    }

    /**
     * The last attached fragment, which may be hidden; null when that fragment is not a
     * BaseFragment.
     */
    override val topBaseFragment
        get() = childFragmentManager.fragments.lastOrNull() as? BaseFragment

    override val topFragment get() = childFragmentManager.fragments.lastOrNull()

    /**
     * findLast returns the most recently added match if several fragments share an instanceId.
     */
    fun getControllerWithInstanceId(id: String): BaseFragment? {
        return childFragmentManager.fragments
            .filterIsInstance<BaseFragment>()
            .findLast { it.instanceId == id }
    }

    fun add(
        fragment: BaseFragment,
        tag: String? = null,
        allowStateLoss: Boolean = false,
        hideCurrentFragment: Boolean = false,
        func: FragmentTransaction.() -> Unit = {}
    ) {
        // func runs first so that options it sets, such as custom animations, apply to the hide
        // and add operations that follow.
        val transaction = childFragmentManager.beginTransaction().apply {
            func()
            // The fragment underneath stays added but hidden; popping this entry shows it again.
            if (hideCurrentFragment) topFragment?.let { hide(it) }
            addToBackStack(fragment.instanceId)
            add(fragmentContainer, fragment, tag)
        }

        // Allowing state loss lets the commit go through after onSaveInstanceState instead of
        // throwing, at the risk of the transaction not being restored.
        if (allowStateLoss) {
            transaction.commitAllowingStateLoss()
        } else {
            transaction.commit()
        }
    }

    fun add(
        fragment: Fragment,
        tag: String? = null,
        func: FragmentTransaction.() -> Unit = {}
    ) {
        childFragmentManager.beginTransaction().apply {
            func()
            // Plain fragments have no instanceId, so their entry name is a random UUID.
            addToBackStack(UUID.randomUUID().toString())
            add(fragmentContainer, fragment, tag)
        }.commit()
    }

    fun replace(
        fragment: BaseFragment,
        tag: String? = null,
        func: FragmentTransaction.() -> Unit = {}
    ) {
        // Silently does nothing while detached.
        if (isAdded) {
            childFragmentManager.beginTransaction().apply {
                func()
                addToBackStack(fragment.instanceId)
                replace(fragmentContainer, fragment, tag)
            }.commitAllowingStateLoss()
        }
    }

    fun replace(
        fragment: BaseDialogBindingFragment<*>,
        tag: String? = null,
        func: FragmentTransaction.() -> Unit = {}
    ) {
        childFragmentManager.beginTransaction().apply {
            func()
            addToBackStack(fragment.instanceId)
            replace(fragmentContainer, fragment, tag)
        }.commit()
    }

    fun replace(
        fragment: DialogFragment,
        tag: String? = null,
        func: FragmentTransaction.() -> Unit = {}
    ) {
        childFragmentManager.beginTransaction().apply {
            func()

            // Only the two known dialog base types supply an instanceId for the entry name.
            val id = when (fragment) {
                is BaseDialogFragment -> {
                    fragment.instanceId
                }

                is BaseDialogBindingFragment<*> -> {
                    fragment.instanceId
                }

                else -> {
                    UUID.randomUUID().toString()
                }
            }

            addToBackStack(id)
            replace(fragmentContainer, fragment, tag)
        }.commit()
    }

    fun closePopupFragments() {
        // Removes popups without adding an entry, so backStackEntryCount stays the same while
        // backstack shrinks.
        childFragmentManager.beginTransaction().apply {
            backstack.filterIsInstance<PopupFragment>().forEach {
                remove(it)
            }
        }.commit()
    }

    fun setBackstack(fragments: List<BaseFragment>, func: FragmentTransaction.() -> Unit) {
        childFragmentManager.beginTransaction().apply {
            // Everything happens in one transaction, and repeated addToBackStack calls only rename
            // it, so one entry is created, named by the last fragment's instanceId, and one pop
            // removes the whole list.
            fragments.forEach {
                func()
                add(fragmentContainer, it)
                addToBackStack(it.instanceId)
            }
        }.commit()
    }

    fun navigateUp() {
        val currentFragment = topBaseFragment

        currentFragment?.onNavigateUp()
    }

    override fun handleBack(): Boolean {
        if (backstack.isNotEmpty()) {
            val fragment = backstack.last()

            // The top fragment gets the first chance; it is popped only if it is not a
            // BaseFragment or declines the back press.
            if (fragment !is BaseFragment || !fragment.handleBack()) {
                popBackStack()
            }

            // Returns true whenever any child exists, even when the child consumed the back press
            // itself.
            return true
        }

        return false
    }

    fun remove(fragment: Fragment) {
        val transaction = childFragmentManager.beginTransaction()
        transaction.remove(fragment)
        transaction.commitAllowingStateLoss()
    }

    fun addChangeListener(cb: FragmentManager.FragmentLifecycleCallbacks) {
        // host is null while detached, when childFragmentManager would throw; the true flag also
        // reports nested children.
        if (host != null) {
            childFragmentManager.registerFragmentLifecycleCallbacks(cb, true)
        }
    }

    fun removeChangeListener(cb: FragmentManager.FragmentLifecycleCallbacks) {
        if (host != null) {
            childFragmentManager.unregisterFragmentLifecycleCallbacks(cb)
        }
    }
}
