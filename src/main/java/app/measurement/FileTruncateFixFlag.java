/*
 * Reads the upload.file_truncate_fix flag, which is created once at class initialization, and
 * unboxes its value on each isEnabled call.
 */
package app.measurement;

public final class FileTruncateFixFlag implements FileTruncateFixFlags {
    public static final Flag flag = new FlagFactory(AppContext.get())
        .createFlag("measurement.upload.file_truncate_fix", false);

    @Override
    public final boolean isEnabled() {
        return (Boolean) flag.getValue();
    }
}
