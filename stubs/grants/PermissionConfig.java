// Stand-in for the permission library's configuration: the result factory and the application.
package grants;

import android.app.Application;

public final class PermissionConfig {
    public ResultFactory factory;
    public Application application;
}
