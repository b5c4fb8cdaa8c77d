// Stand-in for the host's plug-in binding: what the host hands a plug-in on attach.
package plugins;

import android.content.Context;
import io.flutter.embedding.engine.renderer.m_2;
import io.flutter.plugin.platform.p;
import messaging.Messenger;

public class PluginBinding {
    public final Context applicationContext;
    public final Messenger messenger;
    public final m_2 renderer;
    public final p platformViews;

    public PluginBinding(Context applicationContext, Messenger messenger, m_2 renderer, p platformViews) {
        this.applicationContext = applicationContext;
        this.messenger = messenger;
        this.renderer = renderer;
        this.platformViews = platformViews;
    }
}
