// Stand-in for a host text-editing interface the host's channel class implements (no member is called).
package io.flutter.plugin.editing;

public interface TextEditingCallback {
}
