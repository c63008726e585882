/*
 * Supplies the Data constants that name master-data fields, each of which can carry one String
 * value.
 */
package com.prirovan.connector.sdk.model.entity;

/**
 * Master data of a user; each field is sent under the lowercased constant name.
 */
public class UserMasterEntity<T extends Enum<T>> extends ManagerEntity<T>
{
    public enum Data
    {
        SALUTATION,
        FIRST_NAME,
        LAST_NAME,
        EMAIL,
        GENDER,
        PHONE,
        BIRTHDAY;

        private String mValue;

        /**
         * Enum constants are single shared instances, so this overwrites the value that every user
         * of that constant sees, and the last call wins; it returns this so calls can be chained.
         */
        public Data initValue(String value)
        {
            mValue = value;
            return this;
        }

        public String getValue()
        {
            return mValue;
        }
    }
}
