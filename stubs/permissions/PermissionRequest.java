// Stand-in for the permission library's request, which carries its configuration.
package permissions;

import grants.PermissionConfig;

public final class PermissionRequest {
    public PermissionConfig config;
}
