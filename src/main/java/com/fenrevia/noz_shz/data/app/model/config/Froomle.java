/*
 * Two mutable settings. active is a boxed Boolean, so besides true or false it can also be null.
 */
package com.fenrevia.noz_shz.data.app.model.config;

public class Froomle {
    public Boolean active;
    public String eventUrl;
}
