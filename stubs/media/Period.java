// Stand-in for the media engine's timeline period.
package media;

public interface Period {
}
