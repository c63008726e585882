/*
 * Options for where data may be loaded from.
 */
package com.fenrevia.noz_shz.data.app.repository;

public enum DataSourceStrategy {
    CLOUD_ONLY,
    ANY,
    TEST_CACHE_ONLY;

    /**
     * Mutable and static, starting at ANY; any code can reassign it for every later reader.
     */
    public static DataSourceStrategy DEFAULT = ANY;

}
