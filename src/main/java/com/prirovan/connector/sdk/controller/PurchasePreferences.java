package com.prirovan.connector.sdk.controller;

import static com.prirovan.connector.sdk.controller.PurchaseController.ASSIGNED_PURCHASES;
import static com.prirovan.connector.sdk.controller.PurchaseController.PURCHASE_ASSIGNMENT_USER_ID;
import static com.prirovan.connector.sdk.controller.PurchaseController.PURCHASE_PREFERENCES;
import static com.prirovan.connector.sdk.controller.PurchaseController.PURCHASE_REGISTRATION_TRACKING_ID;
import static com.prirovan.connector.sdk.controller.PurchaseController.REGISTERED_PURCHASES;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.prirovan.connector.sdk.model.PurchaseIdentity;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.squareup.moshi.Types;

/**
 * Helper class that deals with persisted preferences.
 */
class PurchasePreferences {

    private final SharedPreferences sharedPref;

    public PurchasePreferences(Context context) {
        sharedPref = context.getSharedPreferences(PURCHASE_PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Builds a new Moshi adapter on every call; the JSON form is a set of PurchaseIdentity.
     */
    private JsonAdapter<Set<PurchaseIdentity>> getPurchaseIdentitySetJsonAdapter() {
        return new Moshi.Builder()
                .build()
                .adapter(Types.newParameterizedType(Set.class, PurchaseIdentity.class));
    }

    /**
     * Returns the purchases whose identity is not in ids. This relies on PurchaseIdentity equality
     * for the contains check; an empty ids set returns every purchase.
     */
    private List<Purchase> getUnknownPurchases(Map<String, Purchase> allPurchases, Set<PurchaseIdentity> ids) {
        List<Purchase> unassigned = new ArrayList<>();
        for (Purchase purchase : allPurchases.values()) {
            if (!ids.contains(new PurchaseIdentity(purchase))) {
                unassigned.add(purchase);
            }
        }
        return unassigned;
    }

    /**
     * A missing, empty or unparseable value all yield nullObject, so corrupt stored JSON is
     * treated as an empty state instead of failing.
     */
    private <T> T loadJsonPreference(String key, JsonAdapter<T> adapter, T nullObject) {
        String storedJson = sharedPref.getString(key, "");
        if (TextUtils.isEmpty(storedJson)) {
            return nullObject;
        }

        try {
            return adapter.fromJson(storedJson);
        } catch (Exception e) {
            e.printStackTrace();
            return nullObject;
        }
    }

    @SuppressLint("ApplySharedPref")
    private void store(String key, String jsonPreference) {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(key, jsonPreference);
        editor.commit();
    }

    @SuppressLint("ApplySharedPref")
    public void clearStoredUserId() {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.remove(PURCHASE_ASSIGNMENT_USER_ID);
        editor.commit();
    }

    /**
     * Deletes the assigned purchases for a given product id.
     *
     * @param newProductId product id to delete assignments for
     */
    public void deletePrecedingAssignments(String newProductId) {
        // Keeps every assignment whose product id differs from newProductId; getProductId must not
        // be null for any stored entry.
        Set<PurchaseIdentity> storedAssignedPurchaseIds =
                loadPurchaseIdentitySet(ASSIGNED_PURCHASES);

        Set<PurchaseIdentity> newAssignedPurchaseIds = new HashSet<>();
        for (PurchaseIdentity purchaseId : storedAssignedPurchaseIds) {
            if (!purchaseId.getProductId().equals(newProductId)) {
                newAssignedPurchaseIds.add(purchaseId);
            }
        }

        savePurchaseIdentitySet(ASSIGNED_PURCHASES, newAssignedPurchaseIds);
    }

    /**
     * Returns stored user ID for purchase assignments.
     *
     * @return String Assigned user's ID.
     */
    public String getStoredUserId() {
        return sharedPref.getString(PURCHASE_ASSIGNMENT_USER_ID, "");
    }

    /**
     * Retrieves the set of assigned purchase identities for the given user id.
     * The stored set is reset when the user id differs from the stored one.
     *
     * @param trackingId        User id the purchases are assigned to.
     * @return  A unique list of purchases.
     */
    public Set<PurchaseIdentity> getAssignedPurchaseIds(String trackingId) {
        Set<PurchaseIdentity> result;
        // When the stored user differs from trackingId, stored assignments are wiped and the new
        // user is saved, so one user's assignments never carry over to another. A null trackingId
        // always counts as different.
        if (!sharedPref.getString(PURCHASE_ASSIGNMENT_USER_ID, "").equals(trackingId)) {
            result = new HashSet<>();
            // The empty set is saved before the user id, so a stale user id never pairs with a
            // previous user's set.
            savePurchaseIdentitySet(ASSIGNED_PURCHASES, result);
            store(PURCHASE_ASSIGNMENT_USER_ID, trackingId);
        } else {
            result = loadPurchaseIdentitySet(ASSIGNED_PURCHASES);
        }
        return result;
    }

    /**
     * Retrieves a set of purchase identities, by unique tracking id.
     * The stored set is reset when the tracking id differs from the stored one.
     *
     * @param trackingId    Identifier for tracking purchase.
     * @return  A unique list of purchases.
     */
    public Set<PurchaseIdentity> getRegisteredPurchaseIds(String trackingId) {
        Set<PurchaseIdentity> result;
        // Same reset rule as assigned purchases, but keyed on the registration tracking id and the
        // registered-purchases set.
        if (!sharedPref.getString(PURCHASE_REGISTRATION_TRACKING_ID, "")
                .equals(trackingId)) {
            result = new HashSet<>();
            savePurchaseIdentitySet(REGISTERED_PURCHASES, result);
            store(PURCHASE_REGISTRATION_TRACKING_ID, trackingId);
        } else {
            result = loadPurchaseIdentitySet(REGISTERED_PURCHASES);
        }
        return result;
    }

    /**
     * Helper method to filter preferences unknown purchases.
     *
     * @param allPurchases  Collection of all purchases
     * @param trackingId    User Id to use for comparison.
     * @return              Filtered list of purchase unknowns.
     */
    public List<Purchase> getUnassignedPurchases(Map<String, Purchase> allPurchases,
                                                 String trackingId) {
        // Calling this can itself reset stored assignments when trackingId changed, making every
        // purchase count as unassigned.
        final Set<PurchaseIdentity> assignedIds = getAssignedPurchaseIds(trackingId);
        return getUnknownPurchases(allPurchases, assignedIds);
    }

    /**
     * Persists purchasing objects to local storage.
     *
     * @param idType                Label for purchase identity.
     * @param purchaseIdentities    Set of objects to be persisted.
     */
    public void savePurchaseIdentitySet(String idType,Set<PurchaseIdentity> purchaseIdentities) {
        store(idType, getPurchaseIdentitySetJsonAdapter().toJson(purchaseIdentities));
    }

    /**
     * Loads a unique set of purchase identities, by type.
     *
     * @param idType    The specific id type
     * @return          A set of purchase identities
     */
    public Set<PurchaseIdentity> loadPurchaseIdentitySet(String idType) {
        // Each call supplies a fresh empty set as the fallback, so callers may modify the result
        // of a missing or unreadable value.
        return loadJsonPreference(idType, getPurchaseIdentitySetJsonAdapter(), new HashSet<>());
    }
}
