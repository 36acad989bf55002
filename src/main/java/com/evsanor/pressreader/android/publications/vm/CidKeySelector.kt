/*
 * Returns a newspaper's cid as its key, usable as a plain function value.
 */
package com.evsanor.pressreader.android.publications.vm

import com.evsanor.pressreader.android.core.catalog.Newspaper

/**
 * Key selector for newspaper CID.
 */
object CidKeySelector : (Newspaper) -> CharSequence {
    override fun invoke(newspaper: Newspaper): CharSequence {
        return newspaper.cid
    }
}
