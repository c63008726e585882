/*
 * Immutable texts and toggles for one paywall screen on one platform: headings, body texts, up to
 * three buttons and two links, plus login error messages. Several of these texts come with a boxed
 * Boolean flag.
 */
package com.fenrevia.noz_shz.data.app.model.config;

public class PaywallScreenOS {

    public final String h1;
    public final String txt;
    /**
     * The *Active flags are boxed Booleans, so an absent value stays null, and unboxing one in a
     * condition throws NullPointerException.
     */
    public final Boolean btn1Active;
    public final String btn1;
    public final Boolean btn2Active;
    public final String btn2;
    public final Boolean lnk1Active;
    public final String lnk1;
    public final Boolean h2Active;
    public final String h2;
    public final String txt1;
    public final String lnk2;
    public final String loginErrorNotActivated;
    public final String loginErrorCredentialsIncorrect;
    public final String btn3;
    public final Boolean btn3Active;

    /**
     * Only btn1, btn2, btn3, lnk1 and h2 have an accompanying flag. Each flag is passed just
     * before its text.
     */
    public PaywallScreenOS(String h1, String txt, Boolean btn1Active, String btn1, Boolean btn2Active, String btn2, Boolean lnk1Active, String lnk1, Boolean h2Active, String h2, String txt1, String lnk2, String loginErrorNotActivated, String loginErrorCredentialsIncorrect, Boolean btn3Active, String btn3) {
        this.h1 = h1;
        this.txt = txt;
        this.btn1Active = btn1Active;
        this.btn1 = btn1;
        this.btn2Active = btn2Active;
        this.btn2 = btn2;
        this.lnk1Active = lnk1Active;
        this.lnk1 = lnk1;
        this.h2Active = h2Active;
        this.h2 = h2;
        this.txt1 = txt1;
        this.lnk2 = lnk2;
        this.loginErrorNotActivated = loginErrorNotActivated;
        this.loginErrorCredentialsIncorrect = loginErrorCredentialsIncorrect;
        this.btn3Active = btn3Active;
        this.btn3 = btn3;
    }
}
