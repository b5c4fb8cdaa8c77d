package bc;

import io.flutter.embedding.engine.FlutterJNI;

/**
 * Stand-in for the host's renderer, holding the native engine bridge e.
 */
public class FlutterLoader {
    public final FlutterJNI flutterJNI;

    public FlutterLoader(FlutterJNI e) {
        this.flutterJNI = e;
    }
}
