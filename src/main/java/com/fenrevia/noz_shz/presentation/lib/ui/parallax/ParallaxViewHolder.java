/*
 * Base list holder that appends an impression event to the shared ImpressionCache list for the
 * teaser's ressort whenever a teaser carries a request id. trackTeaser only forwards to
 * setFroomleData, and recycle and unbind are empty hooks for subclasses.
 */
package com.fenrevia.noz_shz.presentation.lib.ui.parallax;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrevia.noz_shz.froomle.FroomePageType;
import com.fenrevia.noz_shz.froomle.FroomleService;

import java.util.ArrayList;

/**
 * Teaser holder base: records a Froomle impression for each recommended teaser it shows.
 */
public abstract class ParallaxViewHolder extends RecyclerView.ViewHolder {

    public ParallaxViewHolder(View itemView) {
        super(itemView);
    }

    /** Caches an impression of the article for the ressort's list; only recommended teasers (with a request id) count. */
    public void setFroomleData(String ressortId, String articleId, String requestId, String version, String userGroup) {
        // Without a ressort there is no list key, and a missing or empty request id marks a teaser
        // that was not recommended.
        if (ressortId == null || requestId == null || requestId.isEmpty()) return;
        // computeIfAbsent creates the list on a ressort's first impression, and each call appends,
        // so a teaser bound twice adds two events; a null version or user group is passed as an
        // empty string.
        ImpressionCache.impressions.computeIfAbsent(ressortId, k -> new ArrayList<>()).add(FroomleService.INSTANCE.getImpressionEvent(
                FroomePageType.HOME, articleId, ressortId, requestId, version == null ? "" : version, userGroup == null ? "" : userGroup));
    }

    public void trackTeaser(String ressortId, String articleId, String requestId, String version, String userGroup) {
        setFroomleData(ressortId, articleId, requestId, version, userGroup);
    }

    public void recycle() {
    }

    public void unbind() {
    }
}
