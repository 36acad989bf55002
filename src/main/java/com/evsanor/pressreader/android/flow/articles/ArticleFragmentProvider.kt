/*
 * Returns the Fragment given at construction, the same instance on every call.
 */
package com.evsanor.pressreader.android.flow.articles

import androidx.fragment.app.Fragment

class ArticleFragmentProvider(
    private val fragment: Fragment
) : () -> Fragment {

    override fun invoke(): Fragment {
        return fragment
    }
}
