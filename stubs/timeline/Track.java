// Stand-in for the media engine's track whose spans are looked up.
package timeline;

public interface Track {
}
