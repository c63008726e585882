/*
 * Parses each raw ressort JSON object into a Ressort, in the order received; a null list gives an
 * empty result, never null, so callers such as SearchCloud need no null check.
 */
package com.fenrevia.noz_shz.data.app.transformer;

import com.fenrevia.noz_shz.component.module.JsonModule;
import com.fenrevia.noz_shz.data.api.model.resort.ApiRootRessort;
import com.fenrevia.noz_shz.data.app.model.resort.Ressort;

import java.util.ArrayList;
import java.util.List;

/**
 * API ressort list to app ressorts (id, title, articles); a missing list gives an empty one.
 */
public class RessortTransformer {
    public static List<Ressort> transform(JsonModule jsonModule, ApiRootRessort rootRessort) {
        List<Ressort> ressorts = new ArrayList<>();
        if (rootRessort.ressorts != null) {
            for (Object ressort : rootRessort.ressorts) {
                // toString of a JsonObject yields its JSON text, which fromJson reads back.
                ressorts.add(jsonModule.fromJson(ressort.toString(), Ressort.class));
            }
        }
        return ressorts;
    }
}
