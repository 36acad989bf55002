/*
 * Lets a flow fragment's FlowMode be both read and set.
 */
package com.evsanor.pressreader.android.reading.nativeflow.flows

import com.evsanor.pressreader.android.reading.nativeflow.FlowMode

interface FlowFragmentContract {
    var mode: FlowMode
}
