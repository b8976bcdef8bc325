// Stands in for kotlin.io.FilesKt under the app's name (FileIo): readBytes.
package app.ui;

import java.io.File;
import java.io.IOException;
import kotlin.io.FilesKt;

public final class FileIo {
    private FileIo() {
    }

    public static byte[] readBytes(File file) throws IOException {
        return FilesKt.readBytes(file);
    }
}
