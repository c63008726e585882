/*
 * Runs one of two background jobs, chosen by the integer given at construction. With 0 it binds an
 * event database to a SQLite helper for its namespace. Helpers are cached in a shared map under a
 * lock, so each namespace gets one helper, and a file name is derived from the namespace. The
 * database is opened writable with write-ahead logging if it is not already open, and its path is
 * logged. Any other value casts the two fields to a reporting manager and a request, and returns
 * the result of executing that request.
 */
package snowplow;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import kotlin.jvm.internal.Intrinsics;

import com.bumptech.glide.FormattedLog;

import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.regex.Pattern;

import tv.calbeto.android.play.reporting.ReportingManager;
import tv.calbeto.android.play.reporting.request.RequestObject;

public final class NamespaceDbTask implements Callable {

    // region fields

    public final int i;
    public final Object tracker;
    public final Object context;

    // endregion

    // region constructors

    public NamespaceDbTask(Object tracker, Object context, int i) {
        this.i = i;
        this.tracker = tracker;
        this.context = context;
    }

    // endregion

    // region public methods and overrides

    @Override
    public Object call() throws Exception {

        switch (this.i) {

            case 0: {
                EventDatabase tracker = (EventDatabase) this.tracker;
                Context context = (Context) this.context;
                Intrinsics.checkNotNullParameter(tracker, "this$0");
                Intrinsics.checkNotNullParameter(context, "$context");
                EventDatabaseHelper.Companion _companion = EventDatabaseHelper.Companion;
                String namespace = tracker.namespace;
                EventDatabaseHelper invoke;
                // The lock on the companion keeps two tasks for the same new namespace from both
                // creating a helper and overwriting each other's map entry.
                synchronized (_companion) {
                    Intrinsics.checkNotNullParameter(namespace, "namespace");
                    HashMap<String, EventDatabaseHelper> map = EventDatabaseHelper.helpers;
                    if (map.containsKey(namespace)) {
                        invoke = map.get(namespace);
                        Intrinsics.checkNotNull(invoke);
                    } else {
                        // Each run of characters outside letters, digits and underscore becomes a
                        // single hyphen. For example, the namespace "my app.v2" gives the file
                        // "snowplowEvents-my-app-v2.sqlite".
                        Pattern compile = Pattern.compile("[^a-zA-Z0-9_]+");
                        Intrinsics.checkNotNullExpressionValue(compile, "compile(pattern)");
                        String format = compile.matcher(namespace).replaceAll("-");
                        Intrinsics.checkNotNullExpressionValue(format, "nativePattern.matcher(in…).replaceAll(replacement)");
                        String concat = "snowplowEvents-" + format + ".sqlite";
                        _companion.prepareDatabase(context, concat);
                        Context applicationContext = context.getApplicationContext();
                        Intrinsics.checkNotNullExpressionValue(applicationContext, "context.applicationContext");
                        // The helper is built with the application context, not the context passed
                        // in.
                        invoke = new EventDatabaseHelper(applicationContext, concat);
                        map.put(namespace, invoke);
                    }
                }
                // The helper is assigned before the open check, so a database that is already open
                // is kept and not reopened.
                tracker.dbHelper = invoke;
                if (!tracker.isDatabaseOpen()) {
                    SQLiteOpenHelper sQLiteOpenHelper = tracker.dbHelper;
                    if (sQLiteOpenHelper == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("dbHelper");
                        throw null;
                    }
                    SQLiteDatabase writableDatabase = sQLiteOpenHelper.getWritableDatabase();
                    tracker.database = writableDatabase;
                    // Write-ahead logging lets readers continue while a write is in progress on
                    // the same database.
                    if (writableDatabase != null) {
                        writableDatabase.enableWriteAheadLogging();
                    }
                }
                Object[] objArr = new Object[1];
                SQLiteDatabase sQLiteDatabase = tracker.database;
                // If no database could be opened, the logged path is null.
                objArr[0] = sQLiteDatabase != null ? sQLiteDatabase.getPath() : null;
                FormattedLog.e("c", "DB Path: %s", objArr);
                // The database job exists only for its side effects, so call returns null.
                return null;
            }

            default: {
                ReportingManager tracker = (ReportingManager) this.tracker;
                RequestObject requestObject = (RequestObject) this.context;
                // The value returned by executeRequest becomes the task's result.
                return tracker.executeRequest(requestObject);
            }
        }
    }

    // endregion
}
