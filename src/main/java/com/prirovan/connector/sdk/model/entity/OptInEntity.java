/*
 * Defines two key sets for opt-in calls, Retrieve and Modify, each keeping a bare key and a raw
 * value separately, with getKey and getValue returning them so the caller can pair them up. Unlike
 * the offer and entitlement enums, no "key=value" text is built here. Modify also accepts a Long
 * and turns it into its decimal string. The class itself adds only toString to ManagerEntity.
 */
package com.prirovan.connector.sdk.model.entity;

import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * Opt in entity "structure" to help for creating valid parameter queries.
 */
public class OptInEntity<T extends Enum<T>> extends ManagerEntity<T>
{
    // CONSTRUCTOR

    public OptInEntity()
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
    public enum Retrieve
    {
        LEVEL("level"),
        /**
         * SERVICE_ID and OPT_IN_ID use the same key text in both Retrieve and Modify.
         */
        SERVICE_ID("service_id"),
        OPT_IN_ID("optin_id"),
        ACTIVATION_STATE("activation_state");

        private String mKey;
        private String mValue;

        Retrieve(String key)
        {
            mKey = key;
        }

        public String getKey()
        {
            return mKey;
        }
        public String getValue()
        {
            return mValue;
        }
        public Retrieve initValue(String value)
        {
            // The value is stored as given, so initValue(null) resets it to null; it sits on the
            // shared constant and is overwritten by the next call from anywhere.
            mValue = value;
            return this;
        }
    }


    // ------------------------------
    public enum Modify
    {
        SERVICE_ID("service_id"),
        OPT_IN_ID("optin_id"),
        VALID_FROM("valid_from"),
        VALID_TO("valid_to");

        private String mKey;
        private String mValue;

        Modify(String key)
        {
            mKey = key;
        }

        public Modify initValue(Long value)
        {
            // String concatenation turns 42L into "42" and a null Long into the four-letter text
            // "null", not into a null value.
            return initValue(value + "");
        }
        public Modify initValue(String value)
        {
            // Both overloads end here, so getValue always returns text, or null if nothing has
            // been set yet.
            mValue = value;
            return this;
        }
        public String getKey()
        {
            return mKey;
        }
        public String getValue()
        {
            // Null until an initValue call; the bare key is available from getKey.
            return mValue;
        }
    }
}
