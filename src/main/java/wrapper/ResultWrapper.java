package wrapper;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Replies of the plug-in's host APIs: a success is a one-item list with the result (a Kotlin Unit,
 * the result of a call that gives nothing, goes as null), a failure the exception's simple class
 * name, its toString() and its cause and stack trace.
 */
public final class ResultWrapper {
    public static List<Object> wrap(Object result) {
        ArrayList<Object> reply = new ArrayList<>(1);
        reply.add(result instanceof kotlin.Unit ? null : result);
        return reply;
    }

    public static List<Object> wrapError(Throwable e) {
        return Arrays.asList(e.getClass().getSimpleName(), e.toString(),
                "Cause: " + e.getCause() + ", Stacktrace: " + Log.getStackTraceString(e));
    }
}
