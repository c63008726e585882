/*
 * Immutable texts for one tracking screen: a heading, two body texts, a button label and a link,
 * stored in constructor order without checks.
 */
package com.fenrevia.noz_shz.data.app.model.config;

public class TrackingScreen {

    public final String h1;
    public final String txt1;
    public final String txt2;
    public final String btn1;
    public final String lnk1;

    public TrackingScreen(String h1, String txt1, String txt2, String btn1, String lnk1) {
        this.h1 = h1;
        this.txt1 = txt1;
        this.txt2 = txt2;
        this.btn1 = btn1;
        this.lnk1 = lnk1;
    }

}
