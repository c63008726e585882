/*
 * Immutable label holding only a title; Article carries a list of these.
 */
package com.fenrevia.noz_shz.data.app.model.resort;

public class ArticleLabel {
    final public String title;

    public ArticleLabel(String title){
        this.title = title;
    }
}
