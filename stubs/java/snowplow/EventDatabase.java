// Stand-in for the Snowplow tracker's SQLite event store (Snowplow's Android tracker isn't on Maven Central):
// only the members the app's code names: the tracker namespace, its database helper and open database.
package snowplow;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class EventDatabase {
    public String namespace;
    public SQLiteOpenHelper dbHelper;
    public SQLiteDatabase database;

    public EventDatabase(String namespace) {
        this.namespace = namespace;
    }

    public boolean isDatabaseOpen() {
        return database != null && database.isOpen();
    }
}
