/*
 * Keeps a bundled word list in the app's private database file and answers prefix lookups against
 * it. prepareDatabase must run before any search: when the file is absent it opens and closes the
 * helper once, then overwrites the file with the packaged asset. The search methods query the
 * helper's readable connection and write into the shared KeyboardState lists, ids into candidates
 * and words into history, index by index. A version upgrade deletes the file, so the next
 * prepareDatabase copies it again.
 */
package app.database;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import app.session.KeyboardState;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class WordDatabaseHelper extends SQLiteOpenHelper {

    @NotNull
    public static final Companion companion = new Companion(null);
    private final Context context;
    /**
     * Set only by openDatabase; the search methods do not use it and go through
     * getReadableDatabase instead.
     */
    private SQLiteDatabase database;

    /**
     * The name and version given to the helper fix the file name that every path lookup below uses
     * and the version compared in onUpgrade.
     */
    public WordDatabaseHelper(@NotNull Context myContext) {
        Intrinsics.checkNotNullParameter(myContext, "myContext");
        super(myContext, "ukrainian.sqlite", null, 1);
        this.context = myContext;
        Log.d("Ukrainian : pakeg", myContext.getPackageName());
        Log.e("Ukrainian : pakeg", myContext.getPackageName());
    }

    /**
     * Checks for the file on disk without opening it; false when absent or when the lookup throws
     * SQLiteException.
     */
    private final boolean databaseExists() {
        boolean exists = false;
        try {
            // The helper's own database file, under this app's databases directory.
            exists = context.getDatabasePath(getDatabaseName()).exists();
        } catch (SQLiteException e){
        }
        return exists;
    }

    /**
     * Writes the asset over the database file in 1024-byte chunks, and FileOutputStream truncates
     * any existing file first. For a 2500-byte asset the reads return 1024, 1024 and 452, then -1
     * ends the loop.
     */
    private final void copyDatabaseFromAssets() throws IOException {
        // Both streams are closed on every path, a failed copy included.
        try (OutputStream om = new FileOutputStream(
                context.getDatabasePath(getDatabaseName()));
             InputStream im = context.getAssets().open("ukrainian.sqlite")) {
            Intrinsics.checkNotNullExpressionValue(im, "open(...)");

            byte[] buffor = new byte[1024];
            while (true) {
                int count;
                count = im.read(buffor);
                if (count <= 0){
                    break;
                }
                om.write(buffor, 0, count);
            };
            im.close();
            om.flush();
            om.close();
        }
    }

    /**
     * When the file already exists nothing is copied, so existing data stays as is. A failed copy
     * becomes an Error, which is not an Exception and escapes ordinary catch blocks.
     */
    public final void prepareDatabase() {
        if (databaseExists()) {
            Log.v("DB Exists", "db exists");
        }
        if(!databaseExists()) {
            // Opening once makes sure the databases directory exists before the asset copy.
            getReadableDatabase();

            try {
                close();
                copyDatabaseFromAssets();
            }
            catch(IOException e) {
                throw new Error("Error copying database");
            }
        }
    }

    /**
     * Removes the file if present; any exception is printed, not thrown, so onUpgrade gets no
     * failure signal.
     */
    public final void deleteDatabase() {
        try{
            File file = new File(
                    context.getDatabasePath(getDatabaseName()).getPath());
            if(file.exists()){
                file.delete();
                System.out.println("delete database file.");
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up at most 11 words starting with name, alphabetically, replacing both KeyboardState
     * lists. For name "ab" the pattern is "ab%". Entries at one index in both lists come from one
     * row.
     */
    public final boolean searchWordPrefix(@NotNull String name) {
        Intrinsics.checkNotNullParameter(name, "name");

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        try {
            KeyboardState.INSTANCE.getHistory().clear();
            KeyboardState.INSTANCE.getCandidates().clear();
            cursor = db.rawQuery("SELECT id, word FROM ukrainian where word like ? Order by word ASC limit 11 " , new String[]{name + "%"} );
            cursor.getCount();
            cursor.moveToFirst();
            // The body runs once before any move check, so with no matching rows the first
            // getString throws, the catch swallows it and the lists stay empty.
            do {
                KeyboardState.INSTANCE.getCandidates().add(cursor.getString(cursor.getColumnIndex("id")));
                KeyboardState.INSTANCE.getHistory().add(cursor.getString(cursor.getColumnIndex("word")));
                Log.d("Ukrainian: nm_search", KeyboardState.INSTANCE.getHistory().toString());
                Log.d("Ukrainian: ID_search", KeyboardState.INSTANCE.getCandidates().toString());
            } while (cursor.moveToNext());

        }
        catch (Exception e){

        }

        // If rawQuery itself threw, cursor is still null here and the search reports false. The
        // method returns true otherwise.
        if (cursor == null) return false;
        cursor.close();
        return true;
    }

    /**
     * Runs the same query, fills the same two lists and returns by the same rule as
     * searchWordPrefix.
     */
    public final boolean searchWordPrefixList(@NotNull String name) {
        Intrinsics.checkNotNullParameter(name, "name");

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        try {
            KeyboardState.INSTANCE.getHistory().clear();
            KeyboardState.INSTANCE.getCandidates().clear();
            cursor = db.rawQuery("SELECT id, word FROM ukrainian where word like ? Order by word ASC limit 11 " , new String[]{name + "%"} );
            cursor.getCount();
            cursor.moveToFirst();
            do {
                KeyboardState.INSTANCE.getCandidates().add(cursor.getString(cursor.getColumnIndex("id")));
                KeyboardState.INSTANCE.getHistory().add(cursor.getString(cursor.getColumnIndex("word")));
                Log.d("Ukrainian: nm_search", KeyboardState.INSTANCE.getHistory().toString());
                Log.d("Ukrainian: ID_search", KeyboardState.INSTANCE.getCandidates().toString());
            } while (cursor.moveToNext());

        }
        catch (Exception e){

        }

        if (cursor == null) return false;
        cursor.close();
        return true;
    }

    /**
     * Opens the same database file directly in read/write mode, separately from the
     * helper's own connection.
     */
    public final void openDatabase() {
        String path = context.getDatabasePath(getDatabaseName()).getPath();
        database = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
        Intrinsics.checkNotNull(database);
        if (database.isOpen()) {
            Log.d("Ukrainian : ", "database is open");
        } else {
            Log.d("Ukrainian : ", "database is not open");
        }
    }

    // Implement SQLiteOpenHelper methods:
    @Override
    public void onCreate(@NotNull SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

    }

    /**
     * Any version increase deletes the file; the next prepareDatabase then finds it missing and
     * copies the asset again.
     */
    @Override
    public void onUpgrade(@NotNull SQLiteDatabase db, int oldVersion, int newVersion) {
        Intrinsics.checkNotNullParameter(db, "db");
        if (newVersion > oldVersion){
            try{
                Log.v("Database Upgrade", "Database version higher than old.");
                deleteDatabase();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Has no members; the marker constructor only delegates to the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
