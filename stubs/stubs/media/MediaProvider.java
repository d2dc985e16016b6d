// Stand-in for Android's media index (the system's MediaStore provider, authority "media"), which a
// device runs and Robolectric lacks. Register it as the system would:
//   Robolectric.setupContentProvider(MediaProvider.class, "media");
// Each query indexes the files under Environment.getExternalStorageDirectory() afresh (images, video,
// audio by file extension), so new files appear and vanished ones disappear; a path keeps its row id.
// It answers content://media/<volume>/{images,video,audio}/media with the MediaStore columns the app
// reads, running the caller's selection, arguments and sort order in an in-memory SQLite table.
// delete removes the matching rows and their files; update keeps the new values keyed by the row's
// (new) path, so they survive later scans.
package stubs.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Every call builds a throwaway in-memory SQLite table by scanning disk, then drops it. Only the
 * ids and overrides maps survive between calls, so row ids stay fixed per path and updated values
 * are laid over each fresh scan. The synchronized methods share these maps, and insert and delete
 * work through the same scan.
 */
public class MediaProvider extends ContentProvider {
    private static final List<String> COLUMNS = Arrays.asList("_id", "_data", "title", "bucket_id",
            "bucket_display_name", "date_added", "date_modified", "_size", "duration", "width", "height");
    private static final Map<String, String> MIME_TYPES = new HashMap<>();

    static {
        String[] types = {"jpg", "image/jpeg", "jpeg", "image/jpeg", "png", "image/png", "webp", "image/webp",
                "gif", "image/gif", "mp4", "video/mp4", "3gp", "video/3gpp", "mkv", "video/x-matroska",
                "webm", "video/webm", "mp3", "audio/mpeg", "m4a", "audio/mp4", "wav", "audio/x-wav",
                "ogg", "audio/ogg", "aac", "audio/aac"};
        for (int i = 0; i < types.length; i += 2) {
            MIME_TYPES.put(types[i], types[i + 1]);
        }
    }

    private final Map<String, Long> ids = new HashMap<>();
    private final Map<String, ContentValues> overrides = new HashMap<>();
    private long nextId = 1;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                                     String sortOrder) {
        SQLiteDatabase db = index(uri);
        if (db == null) {
            return null;
        }
        Cursor c = db.query("media", projection, selection, selectionArgs, null, null, sortOrder);
        MatrixCursor result = new MatrixCursor(c.getColumnNames(), c.getCount());
        while (c.moveToNext()) {
            Object[] row = new Object[c.getColumnCount()];
            for (int i = 0; i < row.length; i++) {
                row[i] = c.getType(i) == Cursor.FIELD_TYPE_INTEGER ? (Object) c.getLong(i) : c.getString(i);
            }
            result.addRow(row);
        }
        c.close();
        db.close();
        return result;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        List<String> paths = paths(uri, selection, selectionArgs);
        for (String path : paths) {
            new File(path).delete();
            ids.remove(path);
            overrides.remove(path);
        }
        return paths.size();
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        List<String> paths = paths(uri, selection, selectionArgs);
        for (String path : paths) {
            ContentValues kept = overrides.containsKey(path) ? overrides.remove(path) : new ContentValues();
            for (String key : values.keySet()) {
                if (COLUMNS.contains(key) && !key.equals("_id")) {
                    kept.putObject(key, values.get(key));
                }
            }
            String newPath = kept.containsKey("_data") ? kept.getAsString("_data") : path;
            ids.put(newPath, ids.remove(path));
            overrides.put(newPath, kept);
        }
        return paths.size();
    }

    /** Indexes a file the caller names in _data (the file itself is found by the next scan). */
    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        String path = values.getAsString("_data");
        if (path == null) {
            return null;
        }
        update(uri, values, "_data = ?", new String[]{path});
        return ContentUris.withAppendedId(uri, id(path));
    }

    @Override
    public String getType(Uri uri) {
        // This stub returns null for every uri, unlike Android's media provider, which reports a
        // collection or item MIME type for the media uris it serves.
        return null;
    }

    private long id(String path) {
        if (!ids.containsKey(path)) {
            ids.put(path, nextId++);
        }
        return ids.get(path);
    }

    private List<String> paths(Uri uri, String selection, String[] selectionArgs) {
        List<String> paths = new ArrayList<>();
        SQLiteDatabase db = index(uri);
        if (db == null) {
            return paths;
        }
        Cursor c = db.query("media", new String[]{"_data"}, selection, selectionArgs, null, null, null);
        while (c.moveToNext()) {
            paths.add(c.getString(0));
        }
        c.close();
        db.close();
        return paths;
    }

    /** A fresh table of the media files of the uri's kind, or null for a uri this index does not serve. */
    private SQLiteDatabase index(Uri uri) {
        List<String> segments = uri.getPathSegments();
        // Only three-segment collection uris are served. A single-item uri such as images/media/5
        // gets null from query and zero rows from delete and update, unlike Android, which answers
        // it. The volume segment is never checked, so any volume name reads external storage.
        if (segments.size() != 3 || !segments.get(2).equals("media")) {
            return null;
        }
        String kind = segments.get(1).equals("images") ? "image/" : segments.get(1).equals("video") ? "video/"
                : segments.get(1).equals("audio") ? "audio/" : null;
        if (kind == null) {
            return null;
        }
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE media (_id INTEGER PRIMARY KEY, _data TEXT, title TEXT, bucket_id INTEGER,"
                + " bucket_display_name TEXT, date_added INTEGER, date_modified INTEGER, _size INTEGER,"
                + " duration INTEGER, width INTEGER, height INTEGER)");
        scan(Environment.getExternalStorageDirectory(), kind, db);
        return db;
    }

    private void scan(File dir, String kind, SQLiteDatabase db) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                scan(file, kind, db);
                continue;
            }
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            String mime = dot < 0 ? null : MIME_TYPES.get(name.substring(dot + 1).toLowerCase(Locale.ROOT));
            if (mime == null || !mime.startsWith(kind)) {
                continue;
            }
            String path = file.getAbsolutePath();
            ContentValues row = new ContentValues();
            row.put("_id", id(path));
            row.put("_data", path);
            row.put("title", name.substring(0, dot));
            row.put("bucket_id", dir.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
            row.put("bucket_display_name", dir.getName());
            // date_added is taken from the file's modification time here, unlike Android, which
            // records when the file entered its index.
            row.put("date_added", file.lastModified() / 1000);
            row.put("date_modified", file.lastModified() / 1000);
            row.put("_size", file.length());
            // Only mp4 and 3gp files get duration, width and height in this stub. Android also
            // fills these for other video and audio formats and reads image dimensions.
            if (mime.equals("video/mp4") || mime.equals("video/3gpp")) {
                readMp4(file, row);
            }
            if (overrides.containsKey(path)) {
                row.putAll(overrides.get(path));
            }
            db.insert("media", null, row);
        }
    }

    /** Duration from the movie header (mvhd), size from the first track header (tkhd) that has one. */
    private static void readMp4(File file, ContentValues row) {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            long pos = 0;
            while (pos + 8 <= in.length()) {
                in.seek(pos);
                long size = in.readInt() & 0xffffffffL;
                int type = in.readInt();
                int header = 8;
                if (size == 1) {
                    size = in.readLong();
                    header = 16;
                } else if (size == 0) {
                    size = in.length() - pos;
                }
                if (size < header) {
                    return;
                }
                if (type == 0x6d6f6f76) { // "moov"
                    byte[] moov = new byte[(int) (size - header)];
                    in.readFully(moov);
                    readBoxes(ByteBuffer.wrap(moov), row);
                    return;
                }
                pos += size;
            }
        } catch (IOException e) {
            // An unreadable header leaves duration and size unknown.
        }
    }

    private static void readBoxes(ByteBuffer buf, ContentValues row) {
        while (buf.remaining() >= 8) {
            int start = buf.position();
            int size = buf.getInt();
            int type = buf.getInt();
            if (size < 8 || start + size > buf.limit()) {
                return;
            }
            boolean v1 = size > 8 && buf.get(start + 8) == 1;
            if (type == 0x6d766864 && size >= (v1 ? 40 : 32)) { // "mvhd": timescale, duration
                long timescale = buf.getInt(start + (v1 ? 28 : 20)) & 0xffffffffL;
                long duration = v1 ? buf.getLong(start + 32) : buf.getInt(start + 24) & 0xffffffffL;
                if (timescale > 0) {
                    row.put("duration", duration * 1000 / timescale);
                }
            } else if (type == 0x7472616b) { // "trak"
                ByteBuffer trak = buf.duplicate();
                trak.limit(start + size);
                trak.position(start + 8);
                readBoxes(trak, row);
            } else if (type == 0x746b6864 && size >= (v1 ? 104 : 92) && !row.containsKey("width")) { // "tkhd"
                int width = buf.getInt(start + (v1 ? 96 : 84)) >>> 16;
                int height = buf.getInt(start + (v1 ? 100 : 88)) >>> 16;
                if (width > 0 && height > 0) {
                    row.put("width", width);
                    row.put("height", height);
                }
            }
            buf.position(start + size);
        }
    }
}
