/*
 * Answers setting lookups from the context alone and stores nothing. The directory path is built
 * on every call and the directory is not created here, so the callers shown run mkdirs themselves.
 */
package com.torteren.clone.app.free.util;

import android.content.Context;

import java.io.File;

/** The app's settings. */
public class Settings {
    public enum Key {
        /** Where received files land and where backups to send are written. */
        TRANSFER_DIRECTORY
    }

    private final Context context;

    public Settings(Context context) {
        this.context = context;
    }

    /** The value of a setting: the transfer directory is "Transfer" in the app's external files directory. */
    public String getString(Key key) {
        return new File(context.getExternalFilesDir(null), "Transfer").getPath();
    }
}
