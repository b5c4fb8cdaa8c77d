// Stand-in for the host object behind a channel whose calls are not handled (type only).
package plugin;

public final class IgnoredCallTarget {
}
