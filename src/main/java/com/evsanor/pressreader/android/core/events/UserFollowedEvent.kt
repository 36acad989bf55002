/*
 * Event carrying a profile id and the Followers that go with it.
 */
package com.evsanor.pressreader.android.core.events

import com.evsanor.pressreader.android.core.usermodel.Followers

class UserFollowedEvent(val profileId: String, val followers: Followers)
