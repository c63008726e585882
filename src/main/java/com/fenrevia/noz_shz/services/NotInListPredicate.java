/*
 * Predicate that keeps only strings absent from the given list, compared with equals through
 * indexOf; used to skip media ids already downloaded.
 */
package com.fenrevia.noz_shz.services;

import java.util.function.Predicate;

import java.util.List;

public final class NotInListPredicate implements Predicate<String> {

    public final List list;

    public NotInListPredicate(List list) {
        this.list = list;
    }

    @Override
    public boolean test(String s) {
        return list.indexOf(s) == -1;
    }
}
