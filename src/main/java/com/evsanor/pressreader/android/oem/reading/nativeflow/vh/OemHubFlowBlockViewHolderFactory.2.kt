package com.evsanor.pressreader.android.oem.reading.nativeflow.vh

/**
 * Picks the phone or tablet factory once; the two differ only in which RSS article holder they
 * build for the shared view types.
 */
fun getOemHubFlowBlockViewHolderFactory(isTablet: Boolean): OemHubFlowBlockViewHolderFactory =
        if (isTablet) TabletOemHubFlowBlockViewHolderFactory()
        else PhoneOemHubFlowBlockViewHolderFactory()
