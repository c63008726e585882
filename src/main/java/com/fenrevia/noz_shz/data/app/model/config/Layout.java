/*
 * Holds one layout setting, the ressort headline version, fixed at construction.
 */
package com.fenrevia.noz_shz.data.app.model.config;

public class Layout {
    public final int ressortHeadlineVersion;

    public Layout(int ressortHeadlineVersion) {
        this.ressortHeadlineVersion = ressortHeadlineVersion;
    }
}
