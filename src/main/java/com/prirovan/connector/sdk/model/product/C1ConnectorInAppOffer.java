/*
 * Holds one in-app offer: the backend identifier plus title, description, price, currency and
 * formatted price copied from the store's SkuDetails. Moshi persists the offer_id and cached
 * fields, while the transient storeProduct is left out of the JSON, so an offer read back from
 * JSON has cached values but no SkuDetails. Equality depends only on the identifier, which lets a
 * list lookup match an offer built from fresh store data to the one already held.
 */
package com.prirovan.connector.sdk.model.product;

import com.android.billingclient.api.SkuDetails;
import com.prirovan.connector.sdk.util.ModelPrinter;

import com.squareup.moshi.Json;

public class C1ConnectorInAppOffer {
    private static final transient double PRICE_MICROS_FACTOR = 1e6;
    private String cachedCurrency;
    private String cachedDescription;
    private Double cachedPrice;
    private String cachedPriceString;
    private String cachedTitle;
    @Json(name = "offer_id")
    private String identifier;
    private transient SkuDetails storeProduct;

    /**
     * Two offers are equal when their identifiers match, whatever their cached values; contains
     * and indexOf in the provider's merge rely on this. The identifier of this object must be set
     * before comparing.
     */
    @Override
    public boolean equals(Object obj) {
    
        if (obj == null) {
        
            return false;
        }
        
        if (!(obj instanceof  C1ConnectorInAppOffer)) {
            
            return false;
        }
        
        C1ConnectorInAppOffer offer = (C1ConnectorInAppOffer) obj;
        
        return this.identifier.equals(offer.getIdentifier());
    }
    
    /**
     * Overwrites every field from the store data, including the identifier, so a merged offer
     * takes the store's SKU as its key.
     */
    public void setSkuDetailsInformation(SkuDetails skuDetails) {
        
        this.setIdentifier(skuDetails.getSku());
        this.setStoreProduct(skuDetails);
        this.setCachedTitle(skuDetails.getTitle());
        this.setCachedDescription(skuDetails.getDescription());
        // The store reports price in micros, so dividing by one million gives the amount, e.g.
        // 4990000 micros becomes 4.99.
        this.setCachedPrice(skuDetails.getPriceAmountMicros() / PRICE_MICROS_FACTOR);
        this.setCachedCurrency(skuDetails.getPriceCurrencyCode());
        this.setCachedPriceString(skuDetails.getPrice());
    }
    
    public String getCachedCurrency() {
        return cachedCurrency;
    }

    public String getCachedDescription() {
        return cachedDescription;
    }

    public Double getCachedPrice() {
        return cachedPrice;
    }

    public String getCachedPriceString() {
        return cachedPriceString;
    }

    public String getCachedTitle() {
        return cachedTitle;
    }

    public String getIdentifier() {
        return identifier;
    }

    public SkuDetails getStoreProduct() {
        return storeProduct;
    }

    public void setCachedCurrency(String cachedCurrency) {
        this.cachedCurrency = cachedCurrency;
    }

    public void setCachedDescription(String cachedDescription) {
        this.cachedDescription = cachedDescription;
    }

    public void setCachedPrice(Double cachedPrice) {
        this.cachedPrice = cachedPrice;
    }

    public void setCachedPriceString(String cachedPriceString) {
        this.cachedPriceString = cachedPriceString;
    }

    public void setCachedTitle(String cachedTitle) {
        this.cachedTitle = cachedTitle;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setStoreProduct(SkuDetails storeProduct) {
        this.storeProduct = storeProduct;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
