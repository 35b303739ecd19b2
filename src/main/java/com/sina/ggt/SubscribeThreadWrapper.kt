/*
 * Runs tasks one after another on a dedicated background HandlerThread, catching and printing any
 * exception a task throws so the thread keeps serving later tasks. start must run before the first
 * post, and destroy clears pending work and quits the thread.
 */
package com.sina.ggt

import android.os.Handler
import android.os.HandlerThread
import com.nortevio.logutil.Logger

private const val TAG = "SubscribeThreadWrapper"

class SubscribeThreadWrapper {

    private val handlerThread = HandlerThread(TAG)

    private var handler: Handler? = null

    fun start() {
        Logger.debug(TAG, "start")
        handlerThread.start()
    }

    fun post(task: () -> Unit) {
        // The Handler is built lazily on first post from the thread's looper, which is why the
        // thread has to be started first.
        if (handler == null) {
            handler = Handler(handlerThread.looper)
        }
        handler?.post {
            try {
                task()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun post(runnable: Runnable) {
        if (handler == null) {
            handler = Handler(handlerThread.looper)
        }
        handler?.post {
            try {
                runnable.run()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun remove(runnable: Runnable) {
        handler?.removeCallbacks(runnable)
    }

    fun destroy() {
        handler?.removeCallbacksAndMessages(null)
        handlerThread.quit()
    }
}
