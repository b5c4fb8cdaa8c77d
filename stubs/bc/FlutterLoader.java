package bc;

import io.flutter.embedding.engine.FlutterJNI;

/**
 * Stand-in for the host's engine loader, holding the native engine bridge.
 */
public class FlutterLoader {
    public final FlutterJNI flutterJNI;

    public FlutterLoader(FlutterJNI flutterJNI) {
        this.flutterJNI = flutterJNI;
    }
}
