// Stand-in for the permission library's callback of one permission request.
package grants;

import java.util.List;

public interface PermissionCallback {
    void onPermissionsNeeded(List needPermissions);

    void onPermissionsResult(List deniedPermissions, List grantedPermissions, List needPermissions);
}
