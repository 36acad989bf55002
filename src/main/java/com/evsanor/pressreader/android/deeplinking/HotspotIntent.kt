/*
 * Declares an Intent subclass that adds no fields or behavior.
 */
package com.evsanor.pressreader.android.deeplinking

import android.content.Intent

class HotspotIntent() : Intent() {
}
