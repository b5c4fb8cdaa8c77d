// Stand-in for the permission library's factory of the result of a request code.
package grants;

import android.app.Application;

import results.PermissionResult;

public interface ResultFactory {
    PermissionResult create(Application application, int requestCode);
}
