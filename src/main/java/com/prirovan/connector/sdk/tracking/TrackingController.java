/*
 * Queues tracking events in ModelContext and sends them through WebService. enqueueTrackingEvent
 * adds one entity built from the events and flushes once the queue reaches the limit from the
 * settings; flushTrackingEvents sends a snapshot of the queue and drops those entries only on
 * success; trackEvent sends one entity directly and leaves the queue alone.
 */
package com.prirovan.connector.sdk.tracking;

import com.prirovan.connector.sdk.C1Connector;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorFlushEventsResponse;
import com.prirovan.connector.sdk.exception.PreferencesException;
import com.prirovan.connector.sdk.model.C1ConnectorSettings;
import com.prirovan.connector.sdk.model.ModelContext;
import com.prirovan.connector.sdk.model.entity.TrackEntity;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.remoting.WebService;
import com.prirovan.connector.sdk.remoting.WebServiceCallback;

import org.json.JSONArray;

public class TrackingController {

    private C1Connector connector;
    private C1ConnectorSettings connectorSettings;
    private ModelContext modelContext;
    private WebService webService;

    public TrackingController(C1Connector connector, C1ConnectorSettings connectorSettings, ModelContext modelContext) {
        this.connector = connector;
        this.connectorSettings = connectorSettings;
        this.modelContext = modelContext;
        this.webService = WebService.getInstance();
    }

    public void enqueueTrackingEvent(String userId, TrackEntity.Event[] events, final WebServiceCallback<C1ConnectorFlushEventsResponse> callback) throws PreferencesException {
        TrackEntity newTrackEntity = new TrackEntity<TrackEntity.Event>();

        for (TrackEntity.Event e : events) {
            newTrackEntity.appendParam(e, e.getValue());
        }

        // Queued before the limit check, so this entity counts toward the limit and is part of any
        // flush it triggers.
        modelContext.addTrackEntity(newTrackEntity);

        int trackingFlushLimit = connectorSettings.getTrackingFlushLimit();

        // A limit below 1 makes every enqueue flush; with limit 5 the fifth queued entity triggers
        // the flush.
        if (trackingFlushLimit < 1 || modelContext.getTrackEntities().length() >= trackingFlushLimit) {
            try {
                this.flushTrackingEvents(userId, callback);
            } catch (PreferencesException e) {
                modelContext.addTrackEntity(null);
                throw e;
            }
        }
    }

    public void flushTrackingEvents(String userId, final WebServiceCallback<C1ConnectorFlushEventsResponse> callback) throws PreferencesException {
        // Only a missing queue is rejected; an empty but present array is still sent.
        if (modelContext.getTrackEntities() == null) {
            throw new PreferencesException(PreferencesException.Occasion.TRACK_EVENT_EMPTY);
        }

        // The entities queued now are the ones sent; those queued while the request is in flight
        // are not part of it.
        final JSONArray sentEntities = new JSONArray();
        // The copy is also what removeTrackEntities gets on success to find the entries to drop.
        for (int i = 0; i < modelContext.getTrackEntities().length(); i++) {
            sentEntities.put(modelContext.getTrackEntities().opt(i));
        }

        this.webService.trackEvents(userId, connector.getTrackingId(), sentEntities, new WebServiceCallback<C1ConnectorFlushEventsResponse>() {
            @Override
            public void onSuccess(ApiResponseStatus status, C1ConnectorFlushEventsResponse data) {
                // The sent entities leave the queue only after the server accepts them, so on
                // failure or cancel they stay queued for a later flush.
                modelContext.removeTrackEntities(sentEntities);
                // Removal comes before the caller's onSuccess, so the caller already sees the
                // trimmed queue.
                callback.onSuccess(status, data);
            }

            @Override
            public void onCancel() {
                // Cancel and failure pass through unchanged, leaving the queue as it was.
                callback.onCancel();
            }

            @Override
            public void onFailure(Exception exception) {
                callback.onFailure(exception);
            }
        });
    }

    public void trackEvent(String userId, TrackEntity.Event[] events, final WebServiceCallback<C1ConnectorFlushEventsResponse> callback) throws PreferencesException {
        TrackEntity singleTrackEntity = new TrackEntity();
        for (TrackEntity.Event e : events) {
            singleTrackEntity.appendParam(e, e.getValue());
        }
        JSONArray entitiesArray = new JSONArray();
        // Converted with getParams and the app id and sent as a one-element array, without the
        // queue or its flush limit.
        entitiesArray.put(singleTrackEntity.getParams(TrackEntity.Event.class, connectorSettings.getAppId()));
        this.webService.trackEvents(userId, connector.getTrackingId(), entitiesArray, callback);
    }
}
