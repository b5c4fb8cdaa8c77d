// Stand-in for the RTSP client's authenticator: gives the Authorization header of a request.
package rtsp;

import android.net.Uri;

import auth.AuthException;

public interface Authenticator {
    String getAuthorizationHeader(Object credentials, Uri uri, int method) throws AuthException;
}
