// Stand-in for the permission library's result: the value handed back to the caller.
package results;

public interface PermissionResult {
    Object value();
}
