// Stands in for kotlin.io.FilesKt (minified as i20): nameWithoutExtension.
package app.ui;

import java.io.File;
import kotlin.io.FilesKt;

public final class i20 {
    private i20() {
    }

    public static String V(File file) {
        return FilesKt.getNameWithoutExtension(file);
    }
}
