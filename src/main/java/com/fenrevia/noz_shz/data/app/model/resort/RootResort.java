/*
 * Immutable top-level container holding the list of Ressort groups.
 */
package com.fenrevia.noz_shz.data.app.model.resort;

import java.util.List;

public class RootResort {
    final public List<Ressort> ressorts;

    public RootResort(List<Ressort> ressorts) {
        this.ressorts = ressorts;
    }
}
