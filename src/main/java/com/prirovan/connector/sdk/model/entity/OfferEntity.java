/*
 * Provides keys for offer queries whose initValue builds "key=value" fragments, for example
 * ORIGIN.initValue("app") gives "origin=app". The entity class itself adds only toString to
 * ManagerEntity.
 */
package com.prirovan.connector.sdk.model.entity;

import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * OfferEntity "structure" to help for creating valid parameter queries.
 */
public class OfferEntity<T extends Enum<T>> extends ManagerEntity<T>
{
    // CONSTRUCTOR

    public OfferEntity()
    {
        super();
    }


    // ======================================================================================================== //
    //                                                                                                          //
    // TO STRING                                                                                                //
    //                                                                                                          //
    // ======================================================================================================== //

    @Override
    public String toString()
    {
        return ModelPrinter.printCompleteObject(this);
    }


    // ======================================================================================================== //
    //                                                                                                          //
    // ENUMERATOR                                                                                               //
    //                                                                                                          //
    // ======================================================================================================== //

    // ------------------------------
    public enum Offer
    {
        REFERRER("referrer"),
        ORIGIN("origin"),
        MODE("mode"),
        STORE("store"),
        DEVICE_CLASS("device_class"),
        OS_TYPE("os_type"),
        APP_ID("app_id"),
        /**
         * Its key keeps the mixed case "owned_offer_ID", so the fragment it produces starts with
         * exactly that text.
         */
        OWNED_OFFER_ID("owned_offer_ID");

        private String mValue;
        private String mValueFormatted;

        Offer(String value)
        {
            mValue = value;
        }

        public Offer initValue(String value)
        {
            // Same "key=%s" scheme as the entitlement Retrieve enum: STORE.initValue("x1") stores
            // "store=x1", while mValue, the bare key, is left unchanged.
            mValueFormatted = String.format(mValue + "=%s", value);
            return this;
        }

        public String getValue()
        {
            // Returns the formatted fragment rather than the bare key, and null before any
            // initValue; the text lives on the shared enum constant, so it reflects the most
            // recent initValue from any caller.
            return mValueFormatted;
        }
    }
}
