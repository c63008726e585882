/*
 * Gson model of a search answer: the query terms as strings and the matching ressorts as raw JSON,
 * which SearchCloud passes through RessortTransformer.
 */
package com.fenrevia.noz_shz.data.api.model.search;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A search result: the query terms and the ressorts (with their articles) that match.
 */
public class ApiSearch {
    @SerializedName("query")
    @Expose
    public List<String> query;

    @SerializedName("ressorts")
    @Expose
    public List<JsonObject> ressorts;
}
