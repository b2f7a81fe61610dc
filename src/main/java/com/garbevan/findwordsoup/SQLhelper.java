package com.garbevan.findwordsoup;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens a prebuilt database copied from assets. The database is never created or migrated in
 * place, so onCreate and onUpgrade throw.
 */
public class SQLhelper extends SQLiteOpenHelper {
    /**
     * Must equal the user_version inside the asset file. Otherwise isInitialized copies the asset
     * on every launch, and opening through this helper reaches onUpgrade and throws.
     */
    private static final int DB_VERSION_GAME = 10;
    private static final String DB_NAME_GAME = "com.facebook.katana.jar";
    private static final String DB_ASSETS_PATH_GAME = "com.facebook.katana.jar";
    private static String DB_PATH_GAME = "";
    private static String DB_FOLDER = "";

    private static final int DB_FILES_COPY_BUFFER_SIZE = 8 * 1024;
    private static final String LOG_TAG = "com.garbevan.findwordsoup.SQLhelper";

    public SQLhelper(Context context) {
        super(context, DB_NAME_GAME, null, DB_VERSION_GAME);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        throw new SQLiteException("This method should never be called.");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        throw new SQLiteException("This method should never be called.");
    }

    /**
     * Must run before any DbAdapter.open. It resolves the database path and copies the asset when
     * the local copy is missing, unreadable or at another version. Exceptions are swallowed, so
     * callers see no failure.
     */
    public static void Initialize() {
        try {
            DB_FOLDER = App.getInstance().getApplicationContext().getDatabasePath(DB_NAME_GAME).getParent();
            DB_PATH_GAME = DB_FOLDER + "/" + DB_NAME_GAME;
            if (!isInitialized()) {
                copyInitialDBfromAssets();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Overwrites the existing copy. The old file and its -shm and -wal side files are deleted
     * first so SQLite cannot replay stale journal data onto the new file.
     */
    private static void copyInitialDBfromAssets() {
        Context context = App.getInstance().getApplicationContext();
        InputStream inputStream = null;
        OutputStream outputStream =null;
        try {
            // Open source SQLite database
            inputStream = new BufferedInputStream(context.getAssets().open(DB_ASSETS_PATH_GAME), DB_FILES_COPY_BUFFER_SIZE);
            // Delete existing DB file and its -shm/-wal files
            File databasePath = new File(DB_FOLDER);
            File database = new File(DB_PATH_GAME);
            File dbSHM = new File(DB_PATH_GAME+"-shm");
            File dbWAL = new File(DB_PATH_GAME+"-wal");
            if (database.exists()) {
                database.delete();
            }
            if (dbSHM.exists()){
                dbSHM.delete();
            }
            if (dbWAL.exists()){
                dbWAL.delete();
            }
            // Create DB folder if it does not exist
            if (!databasePath.exists()) {
                databasePath.mkdir();
            }


            // Open destination SQLite database
            outputStream = new BufferedOutputStream(new FileOutputStream(DB_PATH_GAME), DB_FILES_COPY_BUFFER_SIZE);
            // Copy databases from the source SQLite database to the destination
            byte[] buffer = new byte[DB_FILES_COPY_BUFFER_SIZE];
            int length;

            // read returns -1 at end of stream, which ends the loop.
            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }
            outputStream.flush();
            outputStream.close();
            inputStream.close();
        } catch (IOException e) {
            // A partial copy is removed, so the next Initialize copies again.
            try {
                if (inputStream != null) inputStream.close();
                if (outputStream != null) outputStream.close();
            } catch (IOException ignored) {
            }
            new File(DB_PATH_GAME).delete();
        }
    }

    /**
     * False when the file cannot be opened read-only or its user_version is not 10. Either case
     * triggers a fresh copy.
     */
    private static boolean isInitialized() {
        SQLiteDatabase checkDB = null;
        boolean initialized;
        try {
            // Open local database
            checkDB = SQLiteDatabase.openDatabase(DB_PATH_GAME, null, SQLiteDatabase.OPEN_READONLY);
            // Check that the DB version is the expected one
            initialized = checkDB.getVersion() == DB_VERSION_GAME;

        } catch (SQLiteException e) {
            initialized = false;
        } finally {
            if (checkDB != null) {
                checkDB.close();
            }
        }
        return initialized;
    }




}
