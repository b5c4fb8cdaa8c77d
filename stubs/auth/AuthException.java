// Stand-in for the RTSP client's authentication failure.
package auth;

public class AuthException extends Exception {
    public AuthException(String message) {
        super(message);
    }
}
