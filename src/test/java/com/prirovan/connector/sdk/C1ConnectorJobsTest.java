/*
 * Robolectric tests drive C1Connector against a local LoginServer that setUp starts fresh for each
 * test, together with a new connector and two users. Every connector call is asynchronous: its
 * callback is a Result, and the test blocks in await(), which pumps the main looper until a
 * callback fires or 10 seconds pass. The helpers chain the app's call order: login ticket then
 * global session, and service ticket then service session. The tests check the session lifecycle,
 * the HTTP status carried by failures (403, 502, 404), entitlements, in-app purchase setup with no
 * store, and tracking events reaching the server.
 */
package com.prirovan.connector.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.prirovan.connector.sdk.controller.InitInAppPurchasesListener;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorFlushEventsResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetEntitlementsResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetLoginTicketResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetServiceTicketResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorSessionResponse;
import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorTrackingIdResponse;
import com.prirovan.connector.sdk.model.C1ConnectorSettings;
import com.prirovan.connector.sdk.model.C1LogSettings;
import com.prirovan.connector.sdk.model.entity.TrackEntity;
import com.prirovan.connector.sdk.remoting.ApiResponseStatus;
import com.prirovan.connector.sdk.remoting.WebService;
import com.prirovan.connector.sdk.remoting.WebServiceCallback;
import com.prirovan.connector.sdk.remoting.WebServiceException;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.login.LoginServer;

/** F9: the C1Connector calls the app makes, against the login service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class C1ConnectorJobsTest {
    /**
     * The same service id is used for tickets, sessions, device registration and tracking, so all
     * of them refer to one service on the server.
     */
    private static final String SERVICE_ID = "news-app";

    /**
     * Both fields are replaced in setUp before each test, so no state carries over between tests.
     */
    private LoginServer server;
    private C1Connector connector;

    /** Result of one asynchronous call. */
    static class Result<T> implements WebServiceCallback<T> {
        /**
         * These are written by whichever callback fires. done is set on every outcome, so await()
         * stops on success, cancel or failure alike.
         */
        T value;
        Exception failure;
        boolean done;

        /**
         * The status argument is ignored; only the response body is kept.
         */
        @Override
        public void onSuccess(ApiResponseStatus status, T response) {
            value = response;
            done = true;
        }

        /**
         * A cancel leaves both value and failure null, so await() returns null and the caller sees
         * no failure.
         */
        @Override
        public void onCancel() {
            done = true;
        }

        @Override
        public void onFailure(Exception exception) {
            // The exception is kept rather than thrown, because it arrives on the looper; callers
            // read or rethrow it after await().
            failure = exception;
            done = true;
        }

        /**
         * Returns null on failure or cancel, so callers that care about errors check failure
         * separately. A call that never completes fails the test on the assertion after 10 seconds
         * instead of hanging.
         */
        T await() throws InterruptedException {
            long end = System.currentTimeMillis() + 10000;
            while (!done && System.currentTimeMillis() < end) {
                // Callbacks posted to the main looper run only when the paused Robolectric looper
                // is idled, so without this the loop would always time out.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue("call finished", done);
            return value;
        }
    }

    @Before
    public void setUp() throws Exception {
        // The connector settings take their URLs from baseUrl() below, so the address the server
        // actually listens on after start(0) is the one the connector uses.
        server = new LoginServer().start(0);
        // Only the first user is given the entitlement premium-digital; the second has none, which
        // the entitlement tests rely on.
        server.addUser("anna@example.com", "geheim", "premium-digital");
        server.addUser("ben@example.com", "passwort");
        // WebService is a process singleton: a new connector per test gets a new one
        Field instance = WebService.class.getDeclaredField("instance");
        // Clearing the static field makes the connector built below create a new WebService.
        // Otherwise a previous test's instance, pointing at that test's stopped server, would be
        // reused.
        instance.setAccessible(true);
        instance.set(null, null);
        Context context = RuntimeEnvironment.getApplication();
        C1ConnectorSettings settings = new C1ConnectorSettings();
        // Both base URLs point to the same local server and differ only by path prefix.
        settings.setApiBaseUrl(server.baseUrl() + "api/");
        settings.setCipBaseUrl(server.baseUrl() + "cip/");
        settings.setStoreId("store");
        settings.setOrigin("app");
        settings.setIp("");
        settings.setClientKey("key");
        settings.setClientSecret("secret");
        settings.setAppId("app-id");
        settings.setEnableNetworkSecurityHeader(true);
        settings.setNtpTimeSync(false);
        settings.setC1LogSettings(new C1LogSettings());
        // queued tracking events go out by fives, or when flushed
        settings.setTrackingFlushLimit(5);
        connector = new C1Connector(context, settings);
    }

    @After
    public void tearDown() {
        // The server is stopped after each test because setUp starts a new one every time.
        server.stop();
    }

    /**
     * Logs in as the app does: a login ticket first, then a global session that is given the
     * ticket read back from the connector. This relies on createLoginTicket having stored it
     * there. A failed session is rethrown, so the refusal tests can catch WebServiceException.
     */
    private C1ConnectorSessionResponse login(String user, String password) throws Exception {
        Result<C1ConnectorGetLoginTicketResponse> ticket = new Result<>();
        connector.createLoginTicket(ticket);
        assertNotNull(ticket.await().getLogin_ticket());
        Result<C1ConnectorSessionResponse> session = new Result<>();
        connector.createGlobalSession(user, password, true, connector.getLoginTicket(), session);
        session.await();
        // Rethrowing the stored failure turns an asynchronous refusal into an ordinary exception
        // for the caller.
        if (session.failure != null) throw session.failure;
        return session.value;
    }

    /** As the app does: service ticket, then service session (which stores the user id). */
    private C1ConnectorSessionResponse openService() throws Exception {
        Result<C1ConnectorGetServiceTicketResponse> ticket = new Result<>();
        connector.createServiceTicket(SERVICE_ID, ticket);
        // A missing service ticket fails here, before the session call, which makes the cause
        // clear.
        assertNotNull(ticket.await().getService_ticket());
        Result<C1ConnectorSessionResponse> service = new Result<>();
        connector.createServiceSession(SERVICE_ID, service);
        // Returns null when the service session fails, so callers that read the response would
        // throw NullPointerException.
        return service.await();
    }

    @Test
    public void knownUserLogsInGetsEntitlementsAndLogsOut() throws Exception {
        C1ConnectorSessionResponse global = login("anna@example.com", "geheim");
        // The connector keeps the session id from the response as its global session token.
        assertEquals(global.getSession().getId(), connector.getGlobalSessionToken());
        assertEquals("activated", openService().getSession().getUser().getState());

        Result<C1ConnectorSessionResponse> valid = new Result<>();
        connector.validateServiceSession(SERVICE_ID, valid);
        assertNotNull(valid.await());
        assertNull(valid.failure);

        Result<C1ConnectorGetEntitlementsResponse> entitlements = new Result<>();
        connector.getEntitlementsForUser(entitlements);
        // Index 0 is enough because setUp gave this user exactly one entitlement.
        assertEquals("premium-digital", entitlements.await().getEntitlements()[0].getEntitlement_id());

        Result<Void> logout = new Result<>();
        connector.terminateGlobalSession(logout);
        logout.await();
        assertNull(logout.failure);
        // Terminating the global session must also clear the stored token.
        assertNull(connector.getGlobalSessionToken());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        // Refusal is the expected path: the catch asserts and returns. Reaching the throw below
        // means the login succeeded.
        try {
            login("anna@example.com", "falsch");
        } catch (WebServiceException e) {
            assertEquals(403, e.status);
            // A refused login must leave no global session token behind.
            assertNull(connector.getGlobalSessionToken());
            return;
        }
        throw new AssertionError("login with a wrong password succeeded");
    }

    @Test
    public void unknownUserIsRefused() throws Exception {
        try {
            // An unknown user gets the same 403 status as a wrong password.
            login("nobody@example.com", "geheim");
        } catch (WebServiceException e) {
            assertEquals(403, e.status);
            return;
        }
        throw new AssertionError("unknown user logged in");
    }

    @Test
    public void completeSessionWithWrongPasswordReportsTheFailure() throws Exception {
        Result<Void> complete = new Result<>();
        // createCompleteSession performs login and service session in one call, and its failure
        // arrives only through the callback. If failure were null, reading status would throw
        // NullPointerException and fail the test.
        connector.createCompleteSession("anna@example.com", "falsch", SERVICE_ID, true, complete);
        complete.await();
        assertEquals(403, ((WebServiceException) complete.failure).status);
    }

    @Test
    public void htmlErrorPageKeepsTheStatus() throws Exception {
        // Setting htmlErrorCode makes the server answer with that code, and the test expects the
        // failure to carry the same 502 status.
        server.htmlErrorCode = 502;
        Result<C1ConnectorGetLoginTicketResponse> ticket = new Result<>();
        connector.createLoginTicket(ticket);
        ticket.await();
        assertEquals(502, ((WebServiceException) ticket.failure).status);
    }

    @Test
    public void expiredSessionFailsValidation() throws Exception {
        C1ConnectorSessionResponse global = login("ben@example.com", "passwort");
        // The session is expired on the server only, so the connector still holds the token and
        // the validation call goes out.
        server.expireGlobalSession(global.getSession().getId());
        Result<C1ConnectorSessionResponse> valid = new Result<>();
        connector.validateGlobalSession(valid);
        valid.await();
        // The instanceof check comes first, so a different exception type fails here with a clear
        // assertion instead of a ClassCastException.
        assertTrue(valid.failure instanceof WebServiceException);
        assertEquals(404, ((WebServiceException) valid.failure).status);
    }

    @Test
    public void userWithoutSubscriptionHasNoEntitlements() throws Exception {
        // This user has no entitlement, so the response holds an empty array rather than null.
        login("ben@example.com", "passwort");
        openService();
        Result<C1ConnectorGetEntitlementsResponse> entitlements = new Result<>();
        connector.getEntitlementsForUser(entitlements);
        assertEquals(0, entitlements.await().getEntitlements().length);
    }

    @Test
    public void storeAnswersUnpaid() throws Exception {
        // An anonymous class can capture only effectively final locals, so a one-element array
        // lets the listener write the failure back.
        final Exception[] failure = new Exception[1];
        connector.initializeInAppPurchases(SERVICE_ID, new InitInAppPurchasesListener() {
            @Override
            public void onPurchaseServiceConnected() {
            }

            @Override
            public void onFailure(Exception exception) {
                failure[0] = exception;
            }
        }, null);
        // The same polling as await(), but the loop ends only on a failure. A successful
        // connection would run for the full 10 seconds and then fail the assertion below.
        long end = System.currentTimeMillis() + 10000;
        while (failure[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no store: billing setup fails", failure[0]);
        // After billing setup fails, subscriptions come back null and purchased items come back as
        // an empty collection.
        assertNull(connector.querySubscriptions());
        assertTrue(connector.queryPurchasedItems().isEmpty());
    }

    /**
     * Every field is fixed except the content id, which lets tests tell events apart in the
     * server's record.
     */
    private static TrackEntity.Event[] pageView(String contentId) {
        return new TrackEntity.Event[]{
                TrackEntity.Event.URL.initValue("https://example.com/a"), TrackEntity.Event.ACTION.initValue(TrackEntity.Action.PAGE_VIEW),
                TrackEntity.Event.CONTENT_ID.initValue(contentId), TrackEntity.Event.CMS_ID.initValue("cms"),
                TrackEntity.Event.DOC_TYPE.initValue("doc"), TrackEntity.Event.CHANNEL.initValue("channel"),
                TrackEntity.Event.ORIGIN.initValue("app")};
    }

    /**
     * Registers the device and checks that the server recorded its tracking id. The id is returned
     * because the server stores events under it.
     */
    private String registerDevice() throws Exception {
        Result<C1ConnectorTrackingIdResponse> device = new Result<>();
        connector.registerDeviceForService(SERVICE_ID, device);
        String trackingId = device.await().getTracking_id();
        assertTrue(server.devices().containsKey(trackingId));
        return trackingId;
    }

    @Test
    public void deviceRegistrationAndTrackingEventReachTheServer() throws Exception {
        String trackingId = registerDevice();

        Result<C1ConnectorFlushEventsResponse> tracked = new Result<>();
        // trackEvent sends the event at once, with no explicit flush. The user status is anonymous
        // because this test never logs in.
        connector.trackEvent(SERVICE_ID, pageView("article-1"), tracked);
        assertEquals("anonymous", tracked.await().getUser_status());
        assertEquals(1, server.events.get(trackingId).size());
        assertFalse(server.events.get(trackingId).get(0).toString().isEmpty());
    }

    @Test
    public void eventQueuedWhileAFlushIsUnderwayGoesOutWithTheNextFlush() throws Exception {
        String trackingId = registerDevice();

        // The same Result is passed to both enqueue and flush, so first.await() returns on
        // whichever of the two calls reports first.
        Result<C1ConnectorFlushEventsResponse> first = new Result<>();
        connector.enqueueTrackingEvent(SERVICE_ID, pageView("article-1"), first);
        connector.flushTrackingEvents(SERVICE_ID, first);
        Result<C1ConnectorFlushEventsResponse> second = new Result<>();
        // The second event is queued before the first flush is awaited, so it may be added while
        // that flush is still in progress.
        connector.enqueueTrackingEvent(SERVICE_ID, pageView("article-2"), second);
        first.await();
        // With a flush limit of 5, a single queued event is not sent until this explicit flush.
        connector.flushTrackingEvents(SERVICE_ID, second);
        second.await();

        // Exactly two events, with article-2 second, means the event queued during the first flush
        // was neither lost nor sent twice.
        assertEquals(2, server.events.get(trackingId).size());
        assertEquals("article-2", server.events.get(trackingId).get(1).get("content_id").getAsString());
    }
}
