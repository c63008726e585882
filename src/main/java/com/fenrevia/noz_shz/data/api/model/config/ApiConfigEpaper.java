/*
 * Wraps the epaper section: a single object whose apps key holds a JSON array of
 * ApiConfigEpaperApps.
 */
package com.fenrevia.noz_shz.data.api.model.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApiConfigEpaper {
    @SerializedName("apps")
    @Expose
    private List<ApiConfigEpaperApps> apps;
}
