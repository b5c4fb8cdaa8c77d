// Stand-in for the host's sensitive-content plug-in as its channel calls it.
package sensitivity;

public interface SensitivityController {
    int getContentSensitivity();

    void setContentSensitivity(int sensitivity);
}
