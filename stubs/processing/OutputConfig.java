// Stand-in for the camera effects library's output configuration.
package processing;

public interface OutputConfig {
}
