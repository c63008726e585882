/*
 * Robolectric tests of C1SessionManager.hasEntitlement against an allowed list of two entitlement
 * ids. Entitlements are built by parsing JSON with Gson, so only entitlement_id is set on them.
 * The last test sets the billing helper's subscriber flag by reflection to show that a store
 * subscription grants access without any entitlement.
 */
package app.c1login;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenrevia.noz_shz.App;
import com.fenrevia.noz_shz.component.module.BillingHelper;
import com.google.gson.Gson;
import com.prirovan.connector.sdk.datamodel.Entitlement;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The entitlement rule a paid article's access check rests on (C1SessionManager.hasEntitlement). */
@RunWith(RobolectricTestRunner.class)
public class EntitlementRulesTest {
    private static final List<String> ALLOWED = Arrays.asList("premium-digital", "premium-epaper");

    /**
     * Builds a JSON array such as [{"entitlement_id":"basic"}]. With no ids it parses [] into an
     * empty array.
     */
    private static Entitlement[] entitlements(String... ids) {
        StringBuilder json = new StringBuilder("[");
        // A comma is written only once the buffer holds more than the opening bracket, that is,
        // before every element but the first.
        for (String id : ids) json.append(json.length() > 1 ? "," : "").append("{\"entitlement_id\":\"").append(id).append("\"}");
        return new Gson().fromJson(json.append(']').toString(), Entitlement[].class);
    }

    @Test
    public void anAllowedEntitlementAmongOthersGrantsAccess() {
        assertTrue(C1SessionManager.hasEntitlement(entitlements("basic", "premium-epaper"), ALLOWED));
    }

    @Test
    public void otherEntitlementsOrNoneKeepTheUserBehindThePaywall() {
        assertFalse(C1SessionManager.hasEntitlement(entitlements("basic"), ALLOWED));
        assertFalse(C1SessionManager.hasEntitlement(entitlements(), ALLOWED));
        assertFalse(C1SessionManager.hasEntitlement(null, ALLOWED));
        // A null allowed list denies access even for an entitlement that would otherwise pass.
        assertFalse(C1SessionManager.hasEntitlement(entitlements("premium-digital"), null));
    }

    @Test
    public void aStoreSubscriberPassesOnlyWhenTheStoreSaysSo() throws Exception {
        // the store answers unpaid: no subscriber after the app's start
        assertFalse(C1SessionManager.hasEntitlement(null, ALLOWED));
        // the test's own call stands for a store that reports a bought subscription
        java.lang.reflect.Field subscriber = BillingHelper.class.getDeclaredField("isUserSubscriber");
        subscriber.setAccessible(true);
        // The assertion that follows passes only if hasEntitlement reads this same BillingHelper
        // instance from the application component.
        subscriber.set(App.instance.getApplicationComponent().getBillingHelper(), true);
        assertTrue(C1SessionManager.hasEntitlement(null, ALLOWED));
    }
}
