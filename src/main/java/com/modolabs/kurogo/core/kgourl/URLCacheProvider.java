package com.modolabs.kurogo.core.kgourl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.modolabs.kurogo.core.application.KurogoApplication;

import java.util.HashMap;

import unnamed.CacheFiles;
import unnamed.KgoUrl;

/**
 * The URL cache's metadata in SQLite, one row per url: size, udpated (the response's date, in
 * ms), contentType, encoding and maxAge (s). The content and headers files live where CacheFiles
 * puts them. The update time and max age of every row are also kept in memory, since the web
 * views ask for the cache state of each resource they load.
 */
public final class URLCacheProvider extends SQLiteOpenHelper {

    /**
     * FRESH: younger than its max age. STALE: older, but not yet as old as the 45 days after which
     * trimCache drops it (and AssetArchive fetches an archive again). EXPIRED: older still.
     * MISSING: no row, or no content file.
     */
    public enum CacheState {
        MISSING,
        EXPIRED,
        STALE,
        FRESH
    }

    /**
     * 45 days: older entries are dropped from the cache, and asset archives are fetched again.
     */
    public static final long KEEP_MILLIS = 60L * 60 * 24 * 45 * 1000;

    private static URLCacheProvider instance;

    // url -> {udpated, maxAge}; null until refresh has loaded it
    private static HashMap<String, long[]> states;

    private URLCacheProvider(Context context) {
        super(context, "KGOURLCache.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE urlcache (url TEXT PRIMARY KEY, size INTEGER, udpated INTEGER, "
                + "contentType TEXT, encoding TEXT, maxAge INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS urlcache");
        onCreate(db);
    }

    private static synchronized SQLiteDatabase database() {
        if (instance == null) {
            instance = new URLCacheProvider(KurogoApplication.getAppContext());
        }
        return instance.getWritableDatabase();
    }

    /**
     * The row for url (keys url, size, udpated, contentType, encoding, maxAge), or null.
     */
    public static ContentValues getMetadata(String url) {
        Cursor cursor = database().query("urlcache", null, "url = ?", new String[] { url }, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                ContentValues values = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(cursor, values);
                return values;
            }
            return null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Writes the url's row when it is new or has changed, then marks the url as stored.
     */
    public static synchronized void saveMetadata(KgoUrl url) {
        if (url.missing || url.needsUpdate) {
            ContentValues values = new ContentValues();
            values.put("url", url.url);
            values.put("size", url.getSize());
            values.put("udpated", url.lastUpdated);
            values.put("contentType", url.contentType);
            values.put("encoding", url.encoding);
            values.put("maxAge", url.maxAge);
            database().replace("urlcache", null, values);
            states().put(url.url, new long[] { url.lastUpdated, url.maxAge });
            url.missing = false;
            url.needsUpdate = false;
        }
    }

    public static synchronized boolean deleteRecord(KgoUrl url) {
        states().remove(url.url);
        return database().delete("urlcache", "url = ?", new String[] { url.url }) > 0;
    }

    public static synchronized CacheState getCacheState(String url) {
        long[] state = states().get(url);
        if (state == null || !CacheFiles.cacheFile(url, null).exists()) {
            return CacheState.MISSING;
        }
        long age = System.currentTimeMillis() - state[0];
        if (age < state[1] * 1000) {
            return CacheState.FRESH;
        } else if (age < KEEP_MILLIS) {
            return CacheState.STALE;
        }
        return CacheState.EXPIRED;
    }

    /**
     * Deletes the rows, content files and headers files of entries older than 45 days.
     */
    public static synchronized void trimCache() {
        String[] args = new String[] { String.valueOf(System.currentTimeMillis() - KEEP_MILLIS) };
        SQLiteDatabase db = database();
        Cursor cursor = db.query("urlcache", new String[] { "url" }, "udpated < ?", args, null, null, null);
        try {
            while (cursor.moveToNext()) {
                String url = cursor.getString(0);
                CacheFiles.cacheFile(url, null).delete();
                CacheFiles.cacheFile(url, ".headers").delete();
                states().remove(url);
            }
        } finally {
            cursor.close();
        }
        db.delete("urlcache", "udpated < ?", args);
    }

    /**
     * Loads the update time and max age of every row into memory again.
     */
    public static synchronized void refresh() {
        HashMap<String, long[]> loaded = new HashMap<>();
        Cursor cursor = database().query("urlcache", new String[] { "url", "udpated", "maxAge" }, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                loaded.put(cursor.getString(0), new long[] { cursor.getLong(1), cursor.getLong(2) });
            }
        } finally {
            cursor.close();
        }
        states = loaded;
    }

    private static HashMap<String, long[]> states() {
        if (states == null) {
            refresh();
        }
        return states;
    }
}
