/*
 * Serves two unrelated roles, and the constructor used decides which one applies. As a media3
 * ListenerSet event, it passes an EventTime and a long value to one AnalyticsListener callback,
 * chosen by type. As a SQLiteEventStore function, it stores a next-request time for a
 * TransportContext in the transport_contexts table. The second constructor fixes type to 2 and
 * holds the context that apply reads.
 */
package app.dispatch;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;

import eventstore.SQLiteEventStore;
import priority.PriorityMapping;
import runtime.TransportContext;

public final class NextRequestTimeUpdater implements ListenerSet.Event, SQLiteEventStore.Function {

    public final int type;
    public final long l;
    public final Object tObject;

    public NextRequestTimeUpdater(AnalyticsListener.EventTime eventTime, long j,int type) {
        this.type=type;
        this.tObject=eventTime;
        this.l = j;
    }

    public NextRequestTimeUpdater(long l, TransportContext tObject) {
        this.type=2;
        this.l = l;
        this.tObject=tObject;
    }

    @Override
    public void invoke(Object listener) {
        // Type 0 reports the audio position advancing. Every other value reports a change of the
        // seek-back increment.
        switch (type){
            case 0:
                ((AnalyticsListener) listener).onAudioPositionAdvancing((AnalyticsListener.EventTime) tObject,l);break;
            default:
                ((AnalyticsListener) listener).onSeekBackIncrementChanged((AnalyticsListener.EventTime) tObject,l);break;
        }
    }

    @Override
    public Object apply(Object o) {
        long j=this.l;
        TransportContext transportContext= (TransportContext) this.tObject;
        SQLiteDatabase sqLiteDatabase = (SQLiteDatabase) o;
        ContentValues contentValues = new ContentValues();
        contentValues.put("next_request_ms", Long.valueOf(j));
        // This is an update-or-insert. update returns the number of rows changed, so a count below
        // 1 means no row exists yet for this backend and priority. The priority goes through
        // PriorityMapping.toInt in both the where clause and the insert, so a later update finds
        // the inserted row.
        if (sqLiteDatabase.update("transport_contexts", contentValues, "backend_name = ? and priority = ?", new String[]{transportContext.getBackendName(), String.valueOf(PriorityMapping.toInt(transportContext.getPriority()))}) < 1) {
            contentValues.put("backend_name", transportContext.getBackendName());
            contentValues.put("priority", Integer.valueOf(PriorityMapping.toInt(transportContext.getPriority())));
            sqLiteDatabase.insert("transport_contexts", null, contentValues);
        }
        // The function gives no result; the database write is its only effect.
        return null;
    }
}
