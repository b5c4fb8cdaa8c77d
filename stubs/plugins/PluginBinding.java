// Stand-in for the host's plug-in binding: what the host hands a plug-in on attach.
package plugins;

import android.content.Context;
import io.flutter.embedding.engine.renderer.FlutterRenderer;
import io.flutter.plugin.platform.PlatformViewRegistryImpl;
import messaging.Messenger;

public class PluginBinding {
    public final Context applicationContext;
    public final Messenger messenger;
    public final FlutterRenderer renderer;
    public final PlatformViewRegistryImpl platformViews;

    public PluginBinding(Context applicationContext, Messenger messenger, FlutterRenderer renderer, PlatformViewRegistryImpl platformViews) {
        this.applicationContext = applicationContext;
        this.messenger = messenger;
        this.renderer = renderer;
        this.platformViews = platformViews;
    }
}
