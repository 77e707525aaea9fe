package fileio;

import java.io.File;
import java.io.IOException;

/**
 * File copy over commons-io.
 */
public class FileUtils {

    public static void copyFile(File src, File dst) throws IOException {
        org.apache.commons.io.FileUtils.copyFile(src, dst);
    }
}
