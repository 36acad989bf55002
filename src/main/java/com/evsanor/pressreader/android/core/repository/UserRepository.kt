/*
 * Caches user profiles as BehaviorSubjects keyed by user id, loading each through UserService on
 * request and publishing Loading, then the profile or an error. The Service argument is used only
 * for the request, so one id maps to a single entry whichever service is passed. A set of
 * in-flight ids lets clear() cancel outstanding loads and put their subjects back to
 * Uninitialized.
 */
package com.evsanor.pressreader.android.core.repository

import android.content.Context
import com.evsanor.pressreader.android.core.Resource
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.isNotLoadedAndNotLoading
import com.evsanor.pressreader.android.core.net.UserService
import com.evsanor.pressreader.android.core.usermodel.FullUserProfile
import com.evsanor.pressreader.android.extenstions.toError
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject

class UserRepository @Inject constructor(val context: Context) {

    private val subscriptions = CompositeDisposable()

    /**
     * An id is added when its request starts and removed in both the success and error callbacks,
     * so the set holds only ids whose requests are still running; clear() empties it after
     * cancelling them.
     */
    private val pendingUserIds = HashSet<String>()

    private val map = HashMap<String, BehaviorSubject<Resource<FullUserProfile>>>()

    fun loadUserIfNeeded(service: Service, userId: String):
        BehaviorSubject<Resource<FullUserProfile>> {

        val userSubject = obtainUserSubject(userId)
        val value = userSubject.value

        when {
            value.isNotLoadedAndNotLoading() -> {
                loadUser(service, userId, userSubject)
            }
        }
        return userSubject
    }

    private fun loadUser(
        service: Service,
        userId: String,
        userSubject: BehaviorSubject<Resource<FullUserProfile>>
    ) {
        // Published before subscribing, so a repeated loadUserIfNeeded for the same id sees a
        // loading value while this request runs.
        userSubject.onNext(Resource.Loading())
        pendingUserIds.add(userId)
        subscriptions.add(
            UserService
                .getUser(service, userId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    pendingUserIds.remove(userId)
                    userSubject.onNext(Resource.Loaded(it))
                }, {
                    pendingUserIds.remove(userId)
                    userSubject.onNext(it.toError(context))
                })
        )
    }

    /**
     * Creates the entry lazily at Uninitialized; nothing removes entries, so once made, the
     * subject is reused for that id for the repository's lifetime.
     */
    fun obtainUserSubject(userId: String): BehaviorSubject<Resource<FullUserProfile>> {
        return userSubject(userId) ?: run {
            val serviceResource = BehaviorSubject
                .createDefault<Resource<FullUserProfile>>(Resource.Uninitialized())
            map[userId] = serviceResource
            serviceResource
        }
    }

    fun user(id: String): Resource<FullUserProfile>? {
        return userSubject(id)?.value
    }

    private fun userSubject(id: String): BehaviorSubject<Resource<FullUserProfile>>? {
        return map[id]
    }

    /**
     * Only resets the value; the subject stays in the map with its observers, and the next
     * loadUserIfNeeded for this id can fetch again.
     */
    fun clear(userId: String) {
        userSubject(userId)?.onNext(Resource.Uninitialized());
    }

    fun clear() {
        // Cancels pending requests and resets their subjects; cached profiles remain in the map.
        subscriptions.clear()
        // Subjects of disposed requests would otherwise stay at Loading with no callback left to
        // change them.
        pendingUserIds.forEach { userSubject(it)?.onNext(Resource.Uninitialized()) }
        pendingUserIds.clear()
    }
}
