package com.prirovan.connector.sdk.model;

import java.util.Map;

/**
 * Internal use only
 */
interface Account<K,V> {
    /**
     * Method to return a value from the current instance of persisted data
     *
     * @param key the key used for returning said value
     * @return a value
     */
    V getData(K key);

    /**
     * Method to return all data from the current instance of persisted data
     *
     * @return all data from persisted storage
     */
    Map<K, V> getDataAll();

    /**
     * Method to overwrite persisted data associated to the provided key
     *
     * @param key Key for write operation
     * @param value Value for write operation
     */
    void putData(K key, V value);

    /**
     * Method to remove data from persisted storage based on provided keys
     *
     * @param keysToDelete key(s) with which data shall be deleted
     */
    void delete(String... keysToDelete);

    /**
     * Method to delete all persisted data
     */
    void deleteAll();

    /**
     * Method to delete all persisted data excluding provided keys
     *
     * @param keysToIgnore provided keys to leave untouched
     */
    void deleteExcept(String... keysToIgnore);

}
