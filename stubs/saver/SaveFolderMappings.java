// Stand-in for a file-saver plug-in's switch table: folder ordinal to case (1 downloads, 2 pictures, 3 movies).
package saver;

public final class SaveFolderMappings {
    public static final int[] FOLDER_CASES = new int[SaveFolder.values().length];

    static {
        FOLDER_CASES[SaveFolder.DOWNLOADS.ordinal()] = 1;
        FOLDER_CASES[SaveFolder.PICTURES.ordinal()] = 2;
        FOLDER_CASES[SaveFolder.MOVIES.ordinal()] = 3;
    }
}
