/*
 * Result handed to the refresh listener: the offer response, the trigger that started the refresh,
 * and whether the list was restored from memory or storage after the backend call failed. The
 * provider sets the flag to true on that fallback and to false when the list came from a store
 * query. The setters allow a receiver to change any of the three values after construction.
 */
package com.prirovan.connector.sdk.model.product;

import com.prirovan.connector.sdk.datamodel.responses.C1ConnectorGetInAppOffersResponse;
import com.prirovan.connector.sdk.util.ModelPrinter;

public class C1ConnectorRefreshedInAppOffers {

    private C1ConnectorProductSyncTrigger trigger;
    private C1ConnectorGetInAppOffersResponse inAppOffersResponse;
    /**
     * True means the offers are an earlier list, not a fresh backend and store result.
     */
    private boolean isRestoredInAppOfferList;
    
    public C1ConnectorRefreshedInAppOffers(C1ConnectorGetInAppOffersResponse inAppOffersResponse,  C1ConnectorProductSyncTrigger trigger, boolean isRestoredInAppOfferList) {
        this.trigger = trigger;
        this.inAppOffersResponse = inAppOffersResponse;
        this.isRestoredInAppOfferList = isRestoredInAppOfferList;
    }
    
    public C1ConnectorGetInAppOffersResponse getInAppOffersResponse() {
        return inAppOffersResponse;
    }
    
    public C1ConnectorProductSyncTrigger getTrigger() {
        return trigger;
    }
    
    public boolean isRestoredInAppOfferList() {
        return isRestoredInAppOfferList;
    }
    
    public void setInAppOffersResponse(C1ConnectorGetInAppOffersResponse inAppOffersResponse) {
        this.inAppOffersResponse = inAppOffersResponse;
    }
    
    public void setRestoredInAppOfferList(boolean restoredInAppOfferList) {
        isRestoredInAppOfferList = restoredInAppOfferList;
    }
    
    public void setTrigger(C1ConnectorProductSyncTrigger trigger) {
        this.trigger = trigger;
    }
    
    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
