// Stand-in for the camera effects library's request for one output surface.
package requests;

public interface OutputRequest {
}
