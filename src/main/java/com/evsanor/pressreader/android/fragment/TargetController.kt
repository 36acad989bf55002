/*
 * A contract for handing back a fragment with its result code and optional data; it returns a
 * Boolean.
 */
package com.evsanor.pressreader.android.fragment

import android.content.Intent

interface TargetController {
    fun onCompleted(fragment: BaseFragment, resultCode: Int, data: Intent?): Boolean
}
