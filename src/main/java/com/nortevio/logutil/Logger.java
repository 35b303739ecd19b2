/*
 * Routes log messages to Android's Log at five levels, and can also append them to a text file on
 * external storage. The debug, info, verbose and warn overloads run only while the static enabled
 * flag is set. The error overloads always run. All of them call the private log method, which
 * picks the Log call by level and by whether a throwable was given, then hands the tagged message
 * to writeToFile when file logging is on. Overloads without a tag use the fixed tag "YtxMobile".
 * All state is static and shared by every caller, including the output stream that is opened on
 * first use.
 */
package com.nortevio.logutil;

import android.os.Environment;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.io.FileOutputStream;

public class Logger {
    /**
     * Gates the debug, info, verbose and warn overloads; it starts false, so only error messages
     * reach Log until setEnabled(true) is called.
     */
    private static boolean enabled;
    /**
     * When true, log() also writes each dispatched message to the file at logFilePath; the static
     * initializer sets it false.
     */
    private static boolean fileLogEnabled;
    private static String logDirectory;
    private static String lastTimeLogFilePath;
    private static String logFilePath;
    /**
     * Opened on the first file write and then reused for every later line, as static state shared
     * by all callers.
     */
    private static FileOutputStream logStream;

    static {
        Logger.enabled = false;
        Logger.fileLogEnabled = false;
        // Built from the external storage root and ends in a separator, so file names can be
        // appended directly.
        Logger.logDirectory = Environment.getExternalStorageDirectory() + File.separator + "ytx" + File.separator + "mobile" + File.separator + "log" + File.separator;
        Logger.logFilePath = Logger.logDirectory + "ytxmoble_log.txt";
        Logger.lastTimeLogFilePath = Logger.logDirectory + "ytxmoble_lasttime_log.txt";
    }

    public static void setEnabled(final boolean isEnabled) {
        Logger.enabled = isEnabled;
    }

    public static boolean isEnabled() {
        return Logger.enabled;
    }

    public static void debug(final String tag, final String message) {
        if (Logger.enabled) {
            log(LogLevel.DEBUG, tag, message, null);
        }
    }

    public static void debug(final String message) {
        if (Logger.enabled) {
            log(LogLevel.DEBUG, "YtxMobile", message, null);
        }
    }

    public static void debug(final String tag, final String message, final Throwable throwable) {
        if (Logger.enabled) {
            log(LogLevel.DEBUG, tag, message, throwable);
        }
    }

    public static void debugShort(final String message) {
        if (Logger.enabled) {
            log(LogLevel.DEBUG, "YtxMobile", message, null);
        }
    }

    /**
     * Error overloads skip the enabled check, so errors always go to Log, and to the file when
     * file logging is on.
     */
    public static void error(final String tag, final String message) {
        log(LogLevel.ERROR, tag, message, null);
    }

    public static void error(final String message) {
        log(LogLevel.ERROR, "YtxMobile", message, null);
    }

    public static void error(final String message, final Throwable throwable) {
        log(LogLevel.ERROR, "YtxMobile", message, throwable);
    }

    public static void error(final String tag, final String message, final Throwable throwable) {
        log(LogLevel.ERROR, tag, message, throwable);
    }

    public static void info(final String tag, final String message) {
        if (Logger.enabled) {
            log(LogLevel.INFO, tag, message, null);
        }
    }

    public static void info(final String message) {
        if (Logger.enabled) {
            log(LogLevel.INFO, "YtxMobile", message, null);
        }
    }

    public static void verbose(final String tag, final String message) {
        if (Logger.enabled) {
            log(LogLevel.VERBOSE, tag, message, null);
        }
    }

    public static void warn(final String tag, final String message) {
        if (Logger.enabled) {
            log(LogLevel.WARN, tag, message, null);
        }
    }

    public static void warn(final String tag, final String message, final Throwable throwable) {
        if (Logger.enabled) {
            log(LogLevel.WARN, tag, message, throwable);
        }
    }

    /**
     * Prints the stack trace through the desugar runtime helper whatever the enabled flag says;
     * nothing goes to Log or to the log file.
     */
    public static void logException(final Exception e) {
        ThrowableExtension.printStackTrace(e);
    }

    private static void log(final LogLevel logLevel, final String tag, String message, final Throwable throwable) {
        // A null message becomes empty before dispatch, so neither Log nor the file ever gets
        // null; tag "Net" with a null message writes "Net : " to the file.
        if (message == null) {
            message = "";
        }
        // Each level picks the matching android.util.Log method, using the three-argument form
        // only when a throwable is passed.
        switch (logLevel) {
            case DEBUG: {
                if (throwable == null) {
                    Log.d(tag, message);
                    break;
                }
                Log.d(tag, message, throwable);
                break;
            }
            case INFO: {
                if (throwable == null) {
                    Log.i(tag, message);
                    break;
                }
                Log.i(tag, message, throwable);
                break;
            }
            case VERBOSE: {
                if (throwable == null) {
                    Log.v(tag, message);
                    break;
                }
                Log.v(tag, message, throwable);
                break;
            }
            case WARN: {
                if (throwable == null) {
                    Log.w(tag, message);
                    break;
                }
                Log.w(tag, message, throwable);
                break;
            }
            case ERROR: {
                if (throwable == null) {
                    Log.e(tag, message);
                    break;
                }
                Log.e(tag, message, throwable);
                break;
            }
        }
        // Only the tag and message go to the file; a throwable, if any, is not written there.
        if (Logger.fileLogEnabled) {
            writeToFile(tag, message);
        }
    }

    // Appends a line to the log file on external storage, if it is mounted
    private static void writeToFile(String tag, String message) {
        // "mounted" is the value of Environment.MEDIA_MOUNTED; in any other storage state the line
        // is dropped without notice.
        if (Environment.getExternalStorageState().equals("mounted")) {
            try {
                final File file = new File(Logger.logDirectory);
                if (!file.exists()) {
                    file.mkdirs();
                }
                if (Logger.logStream == null) {
                    // A FileOutputStream built from just a path starts the file empty, so the
                    // first write in a process replaces the old contents; later lines follow
                    // through the same open stream.
                    Logger.logStream = new FileOutputStream(Logger.logFilePath);
                }
                // Each entry is "tag : message", encoded as UTF-8, followed by a newline.
                message = tag + " : " + message;
                Logger.logStream.write(message.getBytes("UTF-8"));
                Logger.logStream.write("\n".getBytes());
            } catch (Exception e) {
                // Any I/O failure is caught and its stack trace printed, so writing the file never
                // throws to the caller.
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    private enum LogLevel {
        DEBUG,
        ERROR,
        INFO,
        VERBOSE,
        WARN;

    }
}
