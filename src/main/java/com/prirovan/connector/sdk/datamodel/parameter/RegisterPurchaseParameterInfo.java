/*
 * Carries ten purchase values set once by the constructor; nothing in the class reads them except
 * toString, which defers to ModelPrinter, and there are no getters or setters.
 */
package com.prirovan.connector.sdk.datamodel.parameter;

import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * Body of the CIP purchase registration; transaction_id holds the JWT when jwt is set.
 */
public class RegisterPurchaseParameterInfo {

    private String subscription_product_id;
    private String tracking_id;
    private String subscription_term;
    private String subscription_currency;
    private String user_id;
    private String subscription_duration;
    private String purchase_id;
    private String transaction_id;
    private String receipt;
    /**
     * This flag is stored independently, so nothing checks that transaction_id actually holds a
     * JWT when it is true.
     */
    private boolean jwt;

    /**
     * Nine String parameters come before the boolean, so a swap among them compiles silently; null
     * values are kept as given.
     */
    public RegisterPurchaseParameterInfo(String subscription_product_id, String tracking_id, String subscription_term, String subscription_currency, String user_id, String subscription_duration, String purchase_id, String transaction_id, String receipt, boolean jwt) {
        this.subscription_product_id = subscription_product_id;
        this.tracking_id = tracking_id;
        this.subscription_term = subscription_term;
        this.subscription_currency = subscription_currency;
        this.user_id = user_id;
        this.subscription_duration = subscription_duration;
        this.purchase_id = purchase_id;
        this.transaction_id = transaction_id;
        this.receipt = receipt;
        this.jwt = jwt;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
