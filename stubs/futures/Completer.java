// Stand-in for the futures library's completer under the name the camera and list futures use: a ResultCompleter.
package futures;

public final class Completer extends ResultCompleter {
}
