package app.mainmodel;

import java.io.File;

import org.apache.commons.io.FileUtils;

import io.reactivex.functions.Function;

/**
 * File steps bound to one file; 'kind' selects the branch. Kind 1 empties the folder (the
 * offline folder left by a cancelled import) and returns whether every entry was deleted; the
 * folder itself is removed by the next step. Any other kind makes sure the file's folder exists
 * and returns whether it does.
 */
public final class FileTask implements Function {
    public final int kind;
    public final MainModel model;
    public final File file;

    public FileTask(MainModel model, File file, int kind) {
        this.kind = kind;
        this.model = model;
        this.file = file;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 1: {
                File[] children = this.file.listFiles();
                // A missing folder gives false, so nothing is deleted or refreshed after it.
                if (children == null) {
                    return Boolean.FALSE;
                }
                boolean deleted = true;
                for (File child : children) {
                    deleted &= FileUtils.deleteQuietly(child);
                }
                return deleted;
            }
            default: {
                File folder = this.file.getParentFile();
                return folder.isDirectory() || folder.mkdirs();
            }
        }
    }
}
