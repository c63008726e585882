/*
 * Gson envelope that keeps each ressort as a raw JsonObject; RessortTransformer later parses every
 * one into a Ressort, and SearchCloud also fills it from search results.
 */
package com.fenrevia.noz_shz.data.api.model.resort;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A ressort list as the backend sends it; each ressort (id, title, articles) is read into the app
 * model by RessortTransformer.
 */
public class ApiRootRessort {
    @SerializedName("ressorts")
    @Expose
    public List<JsonObject> ressorts;
}
