/*
 * Immutable named group of articles with an id and a title; RootResort and Search hold lists of
 * these.
 */
package com.fenrevia.noz_shz.data.app.model.resort;

import java.util.List;

public class Ressort {
    final public String id;
    final public String title;
    final public List<Article> articles;

    public Ressort(String id, String title, List<Article> articles) {
        this.id = id;
        this.title = title;
        this.articles = articles;
    }
}
