// Stand-in for the media engine's audio-track release listeners: a listener set told once a release ends.
package mediautil;

public class ReleaseListener extends y1.ListenerSet {
}
