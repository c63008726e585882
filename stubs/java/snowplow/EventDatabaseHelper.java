// Stand-in for the Snowplow tracker's event database helper (Snowplow's Android tracker isn't on Maven Central):
// one helper per namespace, kept in helpers; the events table holds the serialized events.
package snowplow;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;

public class EventDatabaseHelper extends SQLiteOpenHelper {
    public static final HashMap<String, EventDatabaseHelper> helpers = new HashMap<>();
    public static final Companion Companion = new Companion();

    public EventDatabaseHelper(Context context, String name) {
        super(context, name, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS events (id INTEGER PRIMARY KEY AUTOINCREMENT, eventData BLOB, dateCreated TIMESTAMP DEFAULT CURRENT_TIMESTAMP)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static final class Companion {
        /** Makes sure the folder of the database file exists. */
        public void prepareDatabase(Context context, String name) {
            java.io.File parent = context.getDatabasePath(name).getParentFile();
            if (parent != null) parent.mkdirs();
        }
    }
}
