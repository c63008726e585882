/*
 * Either tells AnalyticsListeners that the seek-forward increment changed, or, as a store
 * function, deletes every event older than a cutoff time. tObject is an EventTime for invoke and
 * the SQLiteEventStore for apply.
 */
package app.dispatch;

import android.database.sqlite.SQLiteDatabase;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;

import java.util.Objects;

import eventstore.SQLiteEventStore;
import eventstore.StoreCursorHandler;

public final class OldEventsCleaner implements ListenerSet.Event, SQLiteEventStore.Function {

    public final Object tObject;
    public final long l;

    public OldEventsCleaner(Object tObject, long j) {
        this.tObject=tObject;
        this.l = j;
    }
    @Override
    public void invoke(Object listener) {
        ((AnalyticsListener) listener).onSeekForwardIncrementChanged((AnalyticsListener.EventTime) tObject, l);
    }

    @Override
    public Object apply(Object o) {
        SQLiteEventStore eventStore=(SQLiteEventStore) tObject;
        long j=l;
        SQLiteDatabase sqLiteDatabase=(SQLiteDatabase) o;
        Objects.requireNonNull(eventStore);
        Long valueOf = Long.valueOf(j);
        // Before deleting, the events about to be removed are counted per transport name, and that
        // cursor is handed to the store's handler in mode 1. This must run first: after the
        // delete, the counts would be zero.
        SQLiteEventStore.tryWithCursor(sqLiteDatabase.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name", new String[]{valueOf.toString()}), new StoreCursorHandler(eventStore, 1));
        // The comparison is strict. With a cutoff of 1000, events at 999 are removed and events at
        // 1000 are kept. The result is the number of rows deleted.
        return sqLiteDatabase.delete("events", "timestamp_ms < ?", new String[]{valueOf.toString()});
    }
}
