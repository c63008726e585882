/*
 * Adds a query-fragment helper for entitlement lookups to the shared entity base:
 * Retrieve.STORE_ID.initValue("x") stores the text "store_id=x", which getValue then returns. The
 * entity class itself adds only toString; its parameter handling comes from ManagerEntity.
 */
package com.prirovan.connector.sdk.model.entity;

import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * EntitlementEntity "structure" to help for creating valid parameter queries.
 */
public class EntitlementEntity<T extends Enum<T>> extends ManagerEntity<T>
{
    // CONSTRUCTOR

    public EntitlementEntity()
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
        /**
         * The only key; initValue appends "=" and the value to it.
         */
        STORE_ID("store_id");

        private String mKey;
        private String mValue;

        Retrieve(String key)
        {
            mKey = key;
        }

        public Retrieve initValue(String value)
        {
            // mKey becomes part of the format pattern and the value fills %s, so initValue("abc")
            // gives "store_id=abc", and a null value gives "store_id=null".
            mValue = String.format(mKey + "=%s", value);
            return this;
        }

        public String getValue()
        {
            // Null until initValue runs; because the enum constant is one shared instance, the
            // last initValue call from any caller decides what every caller reads.
            return mValue;
        }
    }
}
