/*
 * Flags which download states allow opening an issue: Ready, Cloud, and Downloading at any
 * progress.
 */
@file:JvmName("IssueDownloadStateKt")

package com.lanvinix.pressreader.android.domain.model.issue

val IssueDownloadState.isReadyToOpen: Boolean
    get() = this is IssueDownloadState.Ready || this is IssueDownloadState.Downloading || this is IssueDownloadState.Cloud
