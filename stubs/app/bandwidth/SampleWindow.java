// Stand-in for the media engine's sliding window of bandwidth samples.
package app.bandwidth;

import java.util.ArrayList;

public final class SampleWindow {
    public final ArrayList entries = new ArrayList();
    public int sortOrder = -1;
    public int nextIndex;
    public int totalWeight;
}
