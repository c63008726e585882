/*
 * Immutable record pairing a stored JSON string with its row id and timestamp, matching the three
 * columns of the reporting table in ReportingDatabase; values are fixed by the constructor.
 */
package tv.calbeto.android.play.reporting.sequencing;

public class ReportingEntry {

    private long id;

    private long timestamp;

    private String jsonString;

    public ReportingEntry(String jsonString, long id, long timestamp) {
        super();
        this.jsonString = jsonString;
        this.id = id;
        this.timestamp = timestamp;
    }

    public long getId() {
        return id;
    }

    public String getJsonString() {
        return jsonString;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
