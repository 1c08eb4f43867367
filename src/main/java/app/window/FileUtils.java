/*
 * Copies every byte of an input stream into a file, replacing a file already at that path, and
 * reports success as a boolean. The static initializer compiles a pattern and keeps no reference
 * to it.
 */
package app.window;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Pattern;

public abstract class FileUtils {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Returns false when an existing file cannot be deleted or an IOException occurs while opening
     * or copying. The input stream is never closed here, so the caller still owns it.
     */
    public static boolean copyToFile(final InputStream inputStream, final File file) {
        final FileOutputStream fileOutputStream;
        try {
            if (file.exists() && !file.delete()) {
                return false;
            }
            fileOutputStream = new FileOutputStream(file);
            try {
                // Copies in 4096-byte chunks until read returns a negative count at end of stream;
                // a zero-byte read writes nothing and loops again.
                final byte[] array = new byte[4096];
                while (true) {
                    final int read = inputStream.read(array);
                    if (read < 0) {
                        break;
                    }
                    fileOutputStream.write(array, 0, read);
                }
            }
            catch (Throwable ex) {
                // On failure the partial output is flushed, synced and closed before rethrowing.
                // An IOException then reaches the outer catch and gives false, while other
                // throwables propagate, and the partial file stays on disk.
                fileOutputStream.flush();
                try {
                    fileOutputStream.getFD().sync();
                }
                catch (IOException ex2) {}
                try {
                    fileOutputStream.close();
                }
                catch (IOException ex3) {}
                throw ex;
            }
            fileOutputStream.flush();
        }
        catch (IOException ex) {
            return false;
        }
        try {
            // Syncing pushes the data to storage before true is returned; sync or close errors are
            // ignored and the result stays true.
            fileOutputStream.getFD().sync();
        }
        catch (IOException ex) {}
        try {
            fileOutputStream.close();
        }
        catch (IOException ex) {}
        return true;
    }

    static {
        Pattern.compile("[\\w%+,./=_-]+");
    }
}
