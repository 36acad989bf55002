/*
 * Timber tree that appends logs to rotating files in a logs folder in internal storage through a
 * java.util.logging FileHandler. Each log call becomes a LogRecord pushed through a PublishSubject
 * whose subscriber publishes it to the handler, and the handler is created when init makes that
 * subscription. Records that arrive while handler is still null, or after creating it failed, are
 * dropped.
 */
package com.evsanor.pressreader.android.core.logger

import android.content.Context
import android.util.Log
import com.evsanor.pressreader.android.core.DataStorageHelper
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.io.File
import java.util.logging.FileHandler
import java.util.logging.Level
import java.util.logging.LogRecord
import java.util.logging.SimpleFormatter
import timber.log.Timber

class FileLoggerTree(context: Context) : Timber.Tree() {

    var handler: FileHandler? = null
    private val subject = PublishSubject.create<LogRecord>()

    init {
        subject
            .doOnSubscribe {
                try {
                    val dir = File(DataStorageHelper.getInternalDir(context), "logs")
                    dir.mkdir()
                    // Up to 5 MB per file, rotating over 3 files
                    val handler =
                        FileHandler(File(dir, "log%g").absolutePath, 5 * 1024 * 1024, 3, true)
                    // The log%g pattern names the three files log0, log1 and log2, and the final
                    // true appends to existing files.
                    handler.formatter = SimpleFormatter()
                    this.handler = handler
                } catch (e: Throwable) {
                    Timber.e(e)
                }
            }
            .subscribeOn(Schedulers.io())
            .subscribe(
                { it -> handler?.publish(it) },
                { Timber.e(it) }
            )
    }

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        val msg = "$tag: $message"
        // Priorities other than WARN, ERROR and INFO, such as DEBUG, are recorded at Level.ALL.
        when (priority) {
            Log.WARN -> subject.onNext(LogRecord(Level.WARNING, msg))
            Log.ERROR -> subject.onNext(LogRecord(Level.SEVERE, msg))
            Log.INFO -> subject.onNext(LogRecord(Level.INFO, msg))
            else -> subject.onNext(LogRecord(Level.ALL, msg))
        }
    }
}
