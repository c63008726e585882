/*
 * Wraps one Gson instance that every method reuses, turning JSON text into objects of a given
 * class or generic Type, and objects back into JSON text.
 */
package com.fenrevia.noz_shz.component.module;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

public class JsonModule {
    private final Gson gson = new Gson();

    public <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    /**
     * This overload accepts generic types such as a parameterized list, which a plain Class cannot
     * describe; null input is replaced before parsing.
     */
    public <T> T fromJson(String json, Type type) {
        if (json == null) {
            json = "";
        }
        try {
            return gson.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            return gson.fromJson(json, type);
        }
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }
}
