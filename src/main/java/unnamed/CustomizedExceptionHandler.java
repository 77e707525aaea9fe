package unnamed;

import com.soltato.all.MyApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Writes the stack trace of an uncaught exception to a file in filesDir/<dirName>, then hands the
 * exception to the handler that was installed before.
 */
public class CustomizedExceptionHandler implements Thread.UncaughtExceptionHandler {
    private final String dirName;
    private final Thread.UncaughtExceptionHandler previous;

    public CustomizedExceptionHandler(String dirName) {
        this.dirName = dirName;
        this.previous = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            File dir = new File(MyApplication.context.getFilesDir(), dirName);
            dir.mkdirs();
            PrintWriter writer = new PrintWriter(new FileWriter(new File(dir, System.currentTimeMillis() + ".txt")));
            throwable.printStackTrace(writer);
            writer.close();
        } catch (Exception ignored) {
        }
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
