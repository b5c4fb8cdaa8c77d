// Stand-in for a file-saver plug-in's interface: puts a file into a public folder.
package saver;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public interface FileSaver {
    File saveToPublicFolder(Context context, File file, String fileName, boolean publish) throws IOException;
}
