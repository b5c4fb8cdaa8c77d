package bc;

import io.flutter.embedding.engine.FlutterJNI;

/**
 * Stand-in for the host's renderer, holding the native engine bridge e.
 */
public class e_2 {
    public final FlutterJNI e;

    public e_2(FlutterJNI e) {
        this.e = e;
    }
}
