/*
 * Implements RoomTextTrackDao on a RoomDatabase for the text track cache. save writes all nine
 * columns in one transaction and turns the TextTrackData list into JSON with Gson. getByKeyWord
 * reads the single row for a keyword and parses that JSON back into a list, and deleteAll empties
 * the table. The helpers bindText and text map Java null to SQL NULL and back for the optional
 * text columns.
 */
package tv.calbeto.android.play.room.texttrack;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Collections;
import java.util.List;

import tv.calbeto.android.play.logic.TextTrackData;

/**
 * What Room's compiler makes for RoomTextTrackDao (the build runs no annotation processor); the
 * data list is stored as JSON text.
 */
public final class RoomTextTrackDao_Impl implements RoomTextTrackDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<TextTrackEntity> __insertionAdapter;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public RoomTextTrackDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapter = new EntityInsertionAdapter<TextTrackEntity>(__db) {
            @Override
            protected String createQuery() {
                // A save under an existing keyWord overwrites the whole row. The bind indexes
                // below follow this column order.
                return "INSERT OR REPLACE INTO `texttrack_table_name` (`keyWord`,`language`,`ID`,`data`,`hash`,`title`,`role`,`assetRoot`,`format`) VALUES (?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, TextTrackEntity entity) {
                // The primary key is bound directly, with no null check.
                stmt.bindString(1, entity.getKeyWord());
                bindText(stmt, 2, entity.getLanguage());
                // The Int id is widened to long for binding.
                stmt.bindLong(3, entity.getId());
                // The list is stored as JSON text, so an empty list is stored as [].
                bindText(stmt, 4, new Gson().toJson(entity.getData()));
                bindText(stmt, 5, entity.getHash());
                bindText(stmt, 6, entity.getTitle());
                bindText(stmt, 7, entity.getRole());
                bindText(stmt, 8, entity.getAssetRoot());
                bindText(stmt, 9, entity.getFormat());
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE from texttrack_table_name";
            }
        };
    }

    /**
     * Null becomes SQL NULL. For example, a track without a title stores NULL in column 6.
     */
    private static void bindText(SupportSQLiteStatement stmt, int index, String value) {
        if (value == null) stmt.bindNull(index); else stmt.bindString(index, value);
    }

    /**
     * Throws if the column is missing. A NULL value comes back as Java null, not as an empty
     * string.
     */
    private static String text(Cursor cursor, String column) {
        int index = CursorUtil.getColumnIndexOrThrow(cursor, column);
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    @Override
    public void save(TextTrackEntity textTrackEntity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The transaction commits only if the insert returns normally; otherwise
            // endTransaction rolls it back.
            __insertionAdapter.insert(textTrackEntity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public TextTrackEntity getByKeyWord(String keyWord) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM texttrack_table_name WHERE keyWord = ?", 1);
        _statement.bindString(1, keyWord);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // No row gives null. With keyWord as the primary key there is never more than one row.
            if (!_cursor.moveToFirst()) {
                return null;
            }
            String data = text(_cursor, "data");
            // The anonymous TypeToken subclass keeps the element type, so Gson builds
            // TextTrackData objects rather than generic maps.
            List<TextTrackData> list = data == null ? null : new Gson().fromJson(data, new TypeToken<List<TextTrackData>>() { }.getType());
            // A NULL data column, or JSON that parses to null, becomes an empty list, because the
            // entity's data is non-null.
            return new TextTrackEntity(
                    text(_cursor, "keyWord"),
                    text(_cursor, "language"),
                    _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "ID")),
                    list == null ? Collections.<TextTrackData>emptyList() : list,
                    text(_cursor, "hash"),
                    text(_cursor, "title"),
                    text(_cursor, "role"),
                    text(_cursor, "assetRoot"),
                    text(_cursor, "format"));
        } finally {
            // Both run on every path, including the empty-result return.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // The shared statement is acquired here and released in the outer finally whether or not
        // the delete succeeds.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    /**
     * The JSON conversion happens inline with Gson, so no Room converter classes are listed.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
