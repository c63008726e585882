/*
 * Four display strings with no constructor; each stays null until it is assigned or deserialized.
 */
package com.fenrevia.noz_shz.data.app.model.config;

public class AdditionalPaywallAndroid {
    public String h1;
    public String txt1;
    public String btn1;
    public String lnk1;
}
