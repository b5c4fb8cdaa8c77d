// Stand-in for the RTSP client's session error, here wrapping an authentication failure.
package errors;

import auth.AuthException;

public final class SessionError extends Exception {
    public SessionError(AuthException cause) {
        super(cause);
    }
}
