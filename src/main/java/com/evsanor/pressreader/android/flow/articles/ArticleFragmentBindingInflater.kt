/*
 * Wraps FragmentArticleviewBinding.inflate as a plain function value, so inflation can be passed
 * around; all three arguments go through unchanged, with parentAttached as the attach-to-parent
 * flag.
 */
package com.evsanor.pressreader.android.flow.articles

import android.view.LayoutInflater
import android.view.ViewGroup

import com.evsanor.pressreader.android.databinding.FragmentArticleviewBinding

internal object ArticleFragmentBindingInflater : (
    LayoutInflater, ViewGroup?, Boolean
) -> FragmentArticleviewBinding {

    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        parentAttached: Boolean
    ): FragmentArticleviewBinding {
        return FragmentArticleviewBinding.inflate(inflater, parent, parentAttached)
    }
}
