// Stand-in for the media engine's player interface.
package media;

public interface Player {
}
