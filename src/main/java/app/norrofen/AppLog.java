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
    public static void logDebug(String format, String format2) {
        if (!loggingEnabled) {
            Checks.encode(5, format);
        }
        if (!loggingEnabled) {
            Checks.encode(5, format2);
        }
        if (loggingEnabled) {
            Log.d(format, String.valueOf(format2));
        }
    }

    public static void logError(Exception e, String format, String format2) {
        // The tag prefix shows whether the tag and message are plain (######_) or encoded
        // (******_).
        final String execMessage2 = (loggingEnabled ? "######_" : "******_").concat(
                loggingEnabled ? format : Checks.encode(5, format));
        Log.e(execMessage2, !loggingEnabled ? Checks.encode(5, format2) : format2, e);
    }


}
