package tv.calbeto.android.play.reporting.data;

/**
 * Implemented by each reporting payload so that ReportingEvent can derive its event name.
 */
public interface IReportingPayload {
    /**
     * Returns the event type,
     * describing the reporting event type, other than custom events
     * @return Text of the event type
     */
    String getEventType();
}
