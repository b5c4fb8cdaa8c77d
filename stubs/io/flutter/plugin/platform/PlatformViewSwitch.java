// Stand-in for a host platform-view part the host hands in; set(boolean) is its only called member.
package io.flutter.plugin.platform;

public interface PlatformViewSwitch {
    void set(boolean value);
}
