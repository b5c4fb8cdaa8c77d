// Stand-in for a file-saver plug-in's public folders.
package saver;

public enum SaveFolder {
    MOVIES,
    DOWNLOADS,
    PICTURES
}
