/*
 * Four speech paces, each a percentage of normal speed.
 */
package com.evsanor.pressreader.android.radio.player.tts

@Suppress("EnumEntryName")
enum class Pace(val value: Int) {
    SLOW(50),
    REGULAR(100),
    FAST(150),
    THE_FASTEST(200);
}
