/*
 * Marker type grouping trial banner presenters; it adds no members.
 */
package com.evsanor.pressreader.android.banners

interface TrialBannerPresenterInterface : BannerPresenterInterface
