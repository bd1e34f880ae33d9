package app.norrofen;

import android.util.Log;

import app.util.Checks;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AppLog {

    public static boolean loggingEnabled = true;

    static {
        // Reading instance forces SharedExecutors to initialize, which creates its thread pool.
        SharedExecutors executor = SharedExecutors.instance;
        new AtomicBoolean(false);
        new ConcurrentLinkedQueue<>();
    }

    // Debug output goes to the log only when logging is enabled.
    public static void logDebug(String tag, String message) {
        if (!loggingEnabled) {
            Checks.encode(5, tag);
        }
        if (!loggingEnabled) {
            Checks.encode(5, message);
        }
        if (loggingEnabled) {
            Log.d(tag, String.valueOf(message));
        }
    }

    public static void logError(Exception e, String tag, String message) {
        // The tag prefix shows whether the tag and message are plain (######_) or encoded
        // (******_).
        final String logTag = (loggingEnabled ? "######_" : "******_").concat(
                loggingEnabled ? tag : Checks.encode(5, tag));
        Log.e(logTag, !loggingEnabled ? Checks.encode(5, message) : message, e);
    }


}
