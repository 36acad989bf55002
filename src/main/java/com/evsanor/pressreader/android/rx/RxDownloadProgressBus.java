/*
 * RxBus subtype; each instance owns a processor separate from getDefault's.
 */
package com.evsanor.pressreader.android.rx;

public class RxDownloadProgressBus extends RxBus {
}
