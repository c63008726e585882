/*
 * Static map from ressort id to the impression events ParallaxViewHolder appends for that ressort.
 */
package com.fenrevia.noz_shz.presentation.lib.ui.parallax;

import com.fenrevia.noz_shz.froomle.ImpressionEvent;

import java.util.HashMap;
import java.util.List;

/** Froomle impressions of shown teasers, by ressort id, until the pager sends them. */
public final class ImpressionCache {
    public static final HashMap<String, List<ImpressionEvent>> impressions = new HashMap<>();
}
