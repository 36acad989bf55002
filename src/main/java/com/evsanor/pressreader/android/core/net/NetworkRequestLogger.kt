/*
 * Writes a response string to a file in a responses folder under the app's private files
 * directory, overwriting any earlier file for the same request name and extension.
 */
package com.evsanor.pressreader.android.core.net

import android.content.Context
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object NetworkRequestLogger {

    @Throws(IOException::class)
    fun log(context: Context, requestName: String, response: String, extension: String) {
        val dir = File("${context.filesDir.absolutePath}/responses")
        if (!dir.exists()) {
            dir.mkdirs()
        }

        // Slashes become underscores, so a request name "a/b" with extension json is saved as
        // a_b.json rather than in a subdirectory.
        val fileName = requestName.replace("/", "_")
        val file = File(dir, "$fileName.$extension")
        val fos = FileOutputStream(file)
        fos.write(response.toByteArray())
        fos.close()
    }
}
