// Stand-in for the host's plug-in interface: the host attaches and detaches a plug-in.
package plugins;

public interface EnginePlugin {
    void onAttachedToEngine(PluginBinding binding);

    void onDetachedFromEngine(PluginBinding binding);
}
