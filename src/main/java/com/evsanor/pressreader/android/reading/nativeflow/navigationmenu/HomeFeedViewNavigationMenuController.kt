/*
 * A default navigation-menu controller that reports no interests and no edit support, does nothing
 * on load and ignores interest updates. Its open members let subclasses override this behaviour,
 * and the mutable companion instance can be swapped for one of them.
 */
package com.evsanor.pressreader.android.reading.nativeflow.navigationmenu

import com.evsanor.pressreader.android.core.NDWrapper
import io.reactivex.subjects.BehaviorSubject

open class HomeFeedViewNavigationMenuController {
    companion object {
        var instance: HomeFeedViewNavigationMenuController = HomeFeedViewNavigationMenuController()
    }

    open val hasInterests: Boolean = false

    open val isEditInterestsSupported: Boolean = false

    /**
     * These subjects are created without an initial value, so subscribers receive nothing until
     * something emits on them.
     */
    open val isLoading: BehaviorSubject<Boolean> = BehaviorSubject.create()

    open val isLoaded: BehaviorSubject<Boolean> = BehaviorSubject.create()

    open val lastError: BehaviorSubject<NDWrapper<Throwable>> = BehaviorSubject.create()

    open fun load() {
        // do nothing
    }

    open fun isFollowingInterest(id: Int): Boolean = false

    open fun updateInterest(id: Int, isFollowing: Boolean, onError: Runnable) {
        //do nothing
    }
}
