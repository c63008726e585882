/*
 * Holds optional filters and turns them into a query map in which only the values that are set
 * appear. Each call to getQueryMap builds a fresh HashMap, so callers may modify the result
 * freely.
 */
package com.prirovan.connector.sdk.datamodel.parameter;

import java.util.HashMap;
import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * Filters of an entitlement query, sent as query parameters; null values are left out.
 */
public class EntitlementParameterInfo {

    private String store_id;
    private Long valid_from;
    private Long valid_until;
    private String[] product_id;

    public EntitlementParameterInfo(String store_id, Long valid_from, Long valid_until, String[] product_id) {
        this.store_id = store_id;
        this.valid_from = valid_from;
        this.valid_until = valid_until;
        this.product_id = product_id;
    }

    public HashMap<String, String> getQueryMap() {
        HashMap<String, String> map = new HashMap<>();
        if (store_id != null) map.put("store_id", store_id);
        // Long values are written as decimal text, so a valid_from of 1500 becomes "1500".
        if (valid_from != null) map.put("valid_from", String.valueOf(valid_from));
        if (valid_until != null) map.put("valid_until", String.valueOf(valid_until));
        // Ids are joined with commas, so {"a","b"} gives "a,b"; a null or empty array adds no
        // entry, and a null element inside the array becomes the text "null".
        if (product_id != null && product_id.length > 0) map.put("product_id", String.join(",", product_id));
        return map;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
