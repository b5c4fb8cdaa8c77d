// Stand-in for a camera plug-in's permission callback.
package permissions;

import java.util.List;

public interface PermissionCallback {
    void onRequestPermissions(List needPermissions);

    void onPermissionsResult(List deniedPermissions, List grantedPermissions, List needPermissions);
}
