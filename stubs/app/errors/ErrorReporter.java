// Stand-in for a library's error reporter: logs the failure.
package app.errors;

import android.util.Log;

public final class ErrorReporter {
    public static void report(Exception e) {
        Log.e("ErrorReporter", "Task failed", e);
    }
}
