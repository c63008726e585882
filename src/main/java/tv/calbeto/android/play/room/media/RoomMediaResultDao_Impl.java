/*
 * Implements RoomMediaResultDao directly on a RoomDatabase. The constructor builds an insertion
 * adapter, a deletion adapter and two shared statements holding the SQL. Each write method binds
 * its arguments and runs in its own transaction that ends in a finally block, so a statement that
 * throws is rolled back. getByKeyWord opens a cursor, maps the first row into a
 * RoomMediaResultEntity, and on every path closes the cursor and releases the pooled query.
 */
package tv.calbeto.android.play.room.media;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

/**
 * What Room's compiler makes for RoomMediaResultDao (the build runs no annotation processor).
 */
public final class RoomMediaResultDao_Impl implements RoomMediaResultDao {
    /**
     * Every adapter and shared statement below is built on this same database.
     */
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<RoomMediaResultEntity> __insertionAdapter;
    private final EntityDeletionOrUpdateAdapter<RoomMediaResultEntity> __deletionAdapter;
    private final SharedSQLiteStatement __preparedStmtOfDeleteOldEntries;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public RoomMediaResultDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // The column list in the SQL fixes the bind indexes: 1 keyWord, 2 response, 3 timestamp.
        this.__insertionAdapter = new EntityInsertionAdapter<RoomMediaResultEntity>(__db) {
            @Override
            protected String createQuery() {
                // INSERT OR REPLACE matches the REPLACE strategy declared on save. A second save
                // with the same keyWord overwrites the first row.
                return "INSERT OR REPLACE INTO `media_result_table_name` (`keyWord`,`response`,`timestamp`) VALUES (?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, RoomMediaResultEntity entity) {
                // keyWord is the primary key and is bound without a null check, unlike response.
                stmt.bindString(1, entity.keyWord);
                // A null response is stored as SQL NULL.
                if (entity.response == null) stmt.bindNull(2); else stmt.bindString(2, entity.response);
                stmt.bindLong(3, entity.timestamp);
            }
        };
        this.__deletionAdapter = new EntityDeletionOrUpdateAdapter<RoomMediaResultEntity>(__db) {
            @Override
            protected String createQuery() {
                // Only the entity's keyWord matters when deleting. The response and timestamp of
                // the passed entity are ignored.
                return "DELETE FROM `media_result_table_name` WHERE `keyWord` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, RoomMediaResultEntity entity) {
                stmt.bindString(1, entity.keyWord);
            }
        };
        // The SQL is held once and the statement reused. Each acquire must be paired with a
        // release, which the finally blocks below guarantee.
        this.__preparedStmtOfDeleteOldEntries = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM media_result_table_name WHERE timestamp < ?";
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM media_result_table_name";
            }
        };
    }

    @Override
    public void save(RoomMediaResultEntity entity) {
        // Throws if the thread is inside a suspending transaction, which these blocking calls must
        // not join.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapter.insert(entity);
            // Without this mark endTransaction rolls back, so an insert that throws is never
            // committed.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(RoomMediaResultEntity entity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Binds the entity's keyWord and runs the DELETE. An entity with no stored row changes
            // nothing.
            __deletionAdapter.handle(entity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public RoomMediaResultEntity getByKeyWord(String keyWord) {
        // Pooled query with one bind argument. It has to be released after use, which the finally
        // block does.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM media_result_table_name WHERE keyWord = ?", 1);
        _statement.bindString(1, keyWord);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // No row for the keyword gives null, not an exception. Because keyWord is the primary
            // key, there is at most one row.
            if (!_cursor.moveToFirst()) {
                return null;
            }
            // Columns are looked up by name, so a missing column throws instead of reading the
            // wrong index. A NULL response comes back as null.
            return new RoomMediaResultEntity(
                    _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "keyWord")),
                    _cursor.isNull(CursorUtil.getColumnIndexOrThrow(_cursor, "response")) ? null : _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "response")),
                    _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp")));
        } finally {
            // Runs on every path, including the early null return.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void deleteOldEntries(long timestamp) {
        __db.assertNotSuspendingTransaction();
        // Example: deleteOldEntries(1000) removes rows stamped up to 999 and keeps those stamped
        // 1000 or later.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOldEntries.acquire();
        _stmt.bindLong(1, timestamp);
        try {
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfDeleteOldEntries.release(_stmt);
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        try {
            __db.beginTransaction();
            try {
                // The count of removed rows that executeUpdateDelete returns is not used.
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
     * No type converters are needed, since every column maps to a plain String or long.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
