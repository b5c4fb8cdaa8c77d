// Stand-in for the webview plug-in's instance-manager API: the messenger and the pigeon codec.
package app.webview;

import java.util.function.Supplier;

import messaging.Messenger;
import messaging.StandardMessageCodec;

public final class RegistryApi {
    private static final StandardMessageCodec CODEC = new StandardMessageCodec();
    public static final Supplier<Object> codec = () -> CODEC;
    public final Messenger messenger;

    public RegistryApi(Messenger messenger) {
        this.messenger = messenger;
    }
}
