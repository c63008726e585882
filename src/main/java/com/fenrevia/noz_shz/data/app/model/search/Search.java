/*
 * Holds a list of query strings and a list of Ressort groups. Each field is mapped by an explicit
 * JSON name and marked @Expose, so Gson instances set to handle only exposed fields still read and
 * write them.
 */
package com.fenrevia.noz_shz.data.app.model.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.fenrevia.noz_shz.data.app.model.resort.Ressort;

import java.util.List;

public class Search {
    @Expose
    @SerializedName("query")
    final public List<String> query;

    @Expose
    @SerializedName("ressorts")
    final public List<Ressort> ressorts;



    public Search(List<String> query, List<Ressort> ressorts) {
        this.query = query;
        this.ressorts = ressorts;
    }
}
