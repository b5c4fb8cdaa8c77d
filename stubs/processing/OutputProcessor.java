// Stand-in for the camera effects library's surface processor.
package processing;

import requests.OutputRequest;

public interface OutputProcessor {
    void dispose(OutputRequest request);
}
