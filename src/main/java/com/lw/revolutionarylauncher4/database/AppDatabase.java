package com.lw.revolutionarylauncher4.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lw.revolutionarylauncher4.folder.FolderItem;
import com.lw.revolutionarylauncher4.model.AppItem;
import com.lw.revolutionarylauncher4.notes.Note;
import com.lw.revolutionarylauncher4.quotes.Quote;
import com.lw.revolutionarylauncher4.utils.AppState;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The launcher's SQLite database: the home tiles and their folders, the notes, the quotes (stored
 * from assets/quotes.txt on first use) and the hidden apps. Callers open it, run their
 * operations and close it.
 */
public class AppDatabase extends SQLiteOpenHelper {

    private static final String NAME = "launcher.db";
    private static final int VERSION = 1;
    private static final String QUOTES_ASSET = "quotes.txt";

    private final Context context;
    private SQLiteDatabase db;

    public AppDatabase(Context context) {
        super(context, NAME, null, VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE tiles (position INTEGER PRIMARY KEY, package TEXT, activity TEXT,"
                + " user TEXT, type TEXT NOT NULL, folder_name TEXT, label TEXT)");
        db.execSQL("CREATE TABLE folder_items (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " folder_name TEXT NOT NULL, position INTEGER NOT NULL, package TEXT, activity TEXT,"
                + " label TEXT)");
        db.execSQL("CREATE TABLE notes (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT,"
                + " description TEXT)");
        db.execSQL("CREATE TABLE quotes (id INTEGER PRIMARY KEY AUTOINCREMENT, quote TEXT NOT NULL,"
                + " author TEXT NOT NULL)");
        db.execSQL("CREATE TABLE hidden_apps (package TEXT PRIMARY KEY)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public AppDatabase open() {
        db = getWritableDatabase();
        return this;
    }

    @Override
    public synchronized void close() {
        super.close();
        db = null;
    }

    /* ---------- home tiles and folders ---------- */

    /** The home tiles in order, each folder with its apps; empty before the first save. */
    public List<AppItem> loadItems(Context context) {
        List<AppItem> tiles = new ArrayList<>();
        try (Cursor c = db.rawQuery("SELECT position, package, activity, user, type, folder_name, label"
                + " FROM tiles ORDER BY position", null)) {
            while (c.moveToNext()) {
                AppItem tile = new AppItem(c.getInt(0), c.getString(1), c.getString(2), c.getString(3),
                        c.getString(4), c.getString(5), c.getString(6));
                if (AppState.TYPE_FOLDER.equals(tile.getType())) {
                    tile.getFolderItems().addAll(loadFolder(tile.getFolderId()));
                }
                tiles.add(tile);
            }
        }
        return tiles;
    }

    private List<AppItem> loadFolder(String folderName) {
        List<AppItem> items = new ArrayList<>();
        try (Cursor c = db.rawQuery("SELECT position, package, activity, label FROM folder_items"
                + " WHERE folder_name = ? ORDER BY position, id", new String[]{folderName})) {
            while (c.moveToNext()) {
                items.add(new AppItem(c.getInt(0), c.getString(1), c.getString(2), null,
                        AppState.TYPE_APP, folderName, c.getString(3)));
            }
        }
        return items;
    }

    /** Replaces every stored tile and folder entry with the given tiles. */
    public void saveAppState(List<AppItem> tiles, Context context) {
        db.beginTransaction();
        try {
            db.delete("tiles", null, null);
            db.delete("folder_items", null, null);
            for (int i = 0; i < tiles.size(); i++) {
                AppItem tile = tiles.get(i);
                putTile(i, tile.getPackageName(), tile.getActivityName(), tile.getUser(), tile.getType(),
                        tile.getFolderId(), tile.getLabel());
                if (AppState.TYPE_FOLDER.equals(tile.getType())) {
                    List<AppItem> children = tile.getFolderItems();
                    for (int j = 0; j < children.size(); j++) {
                        AppItem child = children.get(j);
                        putFolderItem(tile.getFolderId(), j, child.getPackageName(), child.getActivityName(),
                                child.getLabel());
                    }
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Turns the tile at tileIndex into a folder holding one app. The folder is named
     * defaultName, with a number added when a folder of that name exists.
     */
    public void insertFolder(int tileIndex, String packageName, String activityName, String label,
                             String defaultName) {
        String name = defaultName;
        for (int n = 2; folderExists(name); n++) {
            name = defaultName + " " + n;
        }
        db.beginTransaction();
        try {
            putTile(tileIndex, null, null, null, AppState.TYPE_FOLDER, name, name);
            putFolderItem(name, 0, packageName, activityName, label);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Adds one app at the end of the folder named folderId (the folder of tile tileIndex). */
    public void addToFolder(int tileIndex, String label, String packageName, String activityName,
                            String folderId) {
        putFolderItem(folderId, folderSize(folderId), packageName, activityName, label);
    }

    /** Removes the entry at iconIndex from the folder and closes the gap. */
    public void removeFromFolder(int iconIndex, String folderId) {
        String[] args = {folderId, String.valueOf(iconIndex)};
        db.delete("folder_items", "folder_name = ? AND position = ?", args);
        db.execSQL("UPDATE folder_items SET position = position - 1 WHERE folder_name = ? AND position > ?",
                args);
    }

    public void renameFolder(String oldName, String newName) {
        ContentValues tile = new ContentValues();
        tile.put("folder_name", newName);
        tile.put("label", newName);
        db.update("tiles", tile, "folder_name = ?", new String[]{oldName});
        ContentValues item = new ContentValues();
        item.put("folder_name", newName);
        db.update("folder_items", item, "folder_name = ?", new String[]{oldName});
    }

    public void deleteFolderItems(String folderId) {
        db.delete("folder_items", "folder_name = ?", new String[]{folderId});
    }

    /** Appends the items, each to the folder its folderId names. */
    public void insertFolderItems(List<FolderItem> items) {
        for (FolderItem item : items) {
            putFolderItem(item.getFolderId(), folderSize(item.getFolderId()), item.getPackageName(),
                    item.getActivityName(), item.getLabel());
        }
    }

    private boolean folderExists(String name) {
        try (Cursor c = db.rawQuery("SELECT 1 FROM tiles WHERE type = ? AND folder_name = ?",
                new String[]{AppState.TYPE_FOLDER, name})) {
            return c.moveToFirst();
        }
    }

    private int folderSize(String folderId) {
        try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM folder_items WHERE folder_name = ?",
                new String[]{folderId})) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    private void putTile(int position, String packageName, String activityName, String user, String type,
                         String folderName, String label) {
        ContentValues v = new ContentValues();
        v.put("position", position);
        v.put("package", packageName);
        v.put("activity", activityName);
        v.put("user", user);
        v.put("type", type);
        v.put("folder_name", folderName);
        v.put("label", label);
        db.insertWithOnConflict("tiles", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private void putFolderItem(String folderName, int position, String packageName, String activityName,
                               String label) {
        ContentValues v = new ContentValues();
        v.put("folder_name", folderName);
        v.put("position", position);
        v.put("package", packageName);
        v.put("activity", activityName);
        v.put("label", label);
        db.insert("folder_items", null, v);
    }

    /** Package names of the apps hidden from the drawer. */
    public HashSet<String> loadPackageSet() {
        HashSet<String> packages = new HashSet<>();
        try (Cursor c = db.rawQuery("SELECT package FROM hidden_apps", null)) {
            while (c.moveToNext()) {
                packages.add(c.getString(0));
            }
        }
        return packages;
    }

    /* ---------- notes ---------- */

    /** Fills the given list, in place, with the stored notes in the order they were added. */
    public void loadNotes(ArrayList<Note> notes) {
        notes.clear();
        try (Cursor c = db.rawQuery("SELECT id, title, description FROM notes ORDER BY id", null)) {
            while (c.moveToNext()) {
                Note note = new Note();
                note.setId(c.getInt(0));
                note.setTitle(c.getString(1));
                note.setDescription(c.getString(2));
                notes.add(note);
            }
        }
    }

    /** Inserts a note when id is -1, else updates the note with that id. */
    public void saveNote(int id, String title, String description) {
        ContentValues v = new ContentValues();
        v.put("title", title);
        v.put("description", description);
        if (id == -1) {
            db.insert("notes", null, v);
        } else {
            db.update("notes", v, "id = ?", new String[]{String.valueOf(id)});
        }
    }

    public void deleteNote(int id) {
        db.delete("notes", "id = ?", new String[]{String.valueOf(id)});
    }

    /* ---------- quotes ---------- */

    /** Fills the given list, in place, with the quotes; the first call stores them from the assets. */
    public void loadQuotes(ArrayList<Quote> quotes) {
        if (DatabaseUtils.queryNumEntries(db, "quotes") == 0) {
            storeQuotes();
        }
        quotes.clear();
        try (Cursor c = db.rawQuery("SELECT quote, author FROM quotes ORDER BY id", null)) {
            while (c.moveToNext()) {
                quotes.add(new Quote(c.getString(0), c.getString(1)));
            }
        }
    }

    /** Each line of the asset is "quote<TAB>author". */
    private void storeQuotes() {
        db.beginTransaction();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open(QUOTES_ASSET), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.split("\t");
                if (parts.length == 2) {
                    ContentValues v = new ContentValues();
                    v.put("quote", parts[0].trim());
                    v.put("author", parts[1].trim());
                    db.insert("quotes", null, v);
                }
            }
            db.setTransactionSuccessful();
        } catch (IOException e) {
            throw new IllegalStateException("The quotes asset cannot be read", e);
        } finally {
            db.endTransaction();
        }
    }
}
