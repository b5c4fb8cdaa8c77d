// Stand-in for the RTSP client's session state: what its message sender reads and writes.
package rtsp;

import android.util.SparseArray;

import errors.SessionError;

public final class Session {
    public String userAgent;
    public String sessionId;
    public Authenticator authenticator;
    public Object credentials;
    public Sender sender;
    public final SparseArray pendingRequests = new SparseArray();
    /** The last error reported to the session, or null. */
    public SessionError error;

    public static void reportError(Session session, SessionError error) {
        session.error = error;
    }
}
