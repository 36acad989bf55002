package com.lanvinix.pressreader.android.presentation.ui.model.base

/**
 * Declares no members, so implementing it only tags a type.
 */
interface PaginatableItem
