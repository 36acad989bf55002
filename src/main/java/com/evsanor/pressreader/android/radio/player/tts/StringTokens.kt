/*
 * Counts commas, dots and dashes in a string and splits it into words once punctuation before
 * spaces, quotes and slashes become spaces.
 */
package com.evsanor.pressreader.android.radio.player.tts

class StringTokens(string: String) {
    val commas: Int = string.count { it == ',' }
    val dots: Int = string.count { it == '.' }
    val dashes: Int = string.count { it == '-' }

    /**
     * "Hi, there. a/b" becomes ["Hi", "there", "a", "b"].
     */
    val words = string.replace(", ", " ").replace(". ", " ").replace(".\n", " ").replace("\u201c", " ")
            .replace("\u201d", " ").replace("\"", " ").replace(".\t", " ")
            .replace("- ", " ").replace("/", " ").replace("\\", " ").split("\\s+".toRegex())

}
