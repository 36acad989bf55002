/*
 * Abstracts creation of the home feed fragment from an optional article id and a flag telling
 * whether it came from a widget.
 */
package com.evsanor.pressreader.android.reading.nativeflow

import com.evsanor.pressreader.android.fragment.BaseFragment

interface HomeFeedFragmentFactory {
    fun createHomeFragment(articleId: String?, fromWidget: Boolean): BaseFragment
}
