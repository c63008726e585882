package tv.calbeto.android.play.reporting.data;

import java.util.Calendar;

/**
 * Contains all env variables required for reporting
 */

public class EnvironmentVariables {

    /**
     * Environment values for a report. Several fields start with defaults: em "native", gw
     * "android", io 1, sc 1 and ss 1. lh is fixed from the device's current hour, 0 to 23, when
     * the instance is created, so a long-lived instance keeps that hour.
     */
    public int getAf() { return af; }

    public int getAi() {
        return ai;
    }

    public int getBc() { return bc; }

    public int getBl() { return bl; }

    public String getBr() {
        return br;
    }

    public String getBv() {
        return bv;
    }

    public String getCi() {
        return ci;
    }

    public int getCl() {
        return cl;
    }

    public String getCo() {
        return co;
    }

    public String getDe() {
        return de;
    }

    public int getDr() {
        return dr;
    }

    public String getEm() {
        return em;
    }

    public String getEv() {
        return ev;
    }

    public String getGc() {
        return gc;
    }

    public String getGw() {
        return gw;
    }

    public int getIo() {
        return io;
    }

    public String getIv() {
        return iv;
    }

    public String getLa() {
        return la;
    }

    public Double getLn() {
        return ln;
    }

    public String getLo() {
        return lo;
    }

    public Double getLt() {
        return lt;
    }

    public String getMa() {
        return ma;
    }

    public String getMo() {
        return mo;
    }

    public String getOs() {
        return os;
    }

    public String getOv() {
        return ov;
    }

    public int getPd() {
        return pd;
    }

    public int getPl() { return pl; }

    public String getPo() { return po; }

    public int getSc() { return sc; }

    public int getSi() {
        return si;
    }

    public int getSl() {
        return sl;
    }

    public int getSx() {
        return sx;
    }

    public int getSy() {
        return sy;
    }

    public int getTc() {
        return tc;
    }

    public int getTi() {
        return ti;
    }

    public int getUi() {
        return ui;
    }

    public String getUr() {
        return ur;
    }

    public int getWc() {
        return wc;
    }

    public Double getWt() {
        return wt;
    }

    public void setAf(int appFlavor) { this.af = appFlavor; }

    public void setAi(int advertisingId) { this.ai = advertisingId; }

    public void setBc(int batteryCharging) { this.bc = batteryCharging; }

    public void setBl(int batteryLevel) { this.bl = batteryLevel; }

    public void setCi(String connectionInfo) { this.ci = connectionInfo; }

    public void setCl(int colorDepth) { this.cl = colorDepth; }

    public void setCo(String country) { this.co = country; }

    public void setCr(String carrier) { this.cr = carrier; }

    public void setDe(String deviceName) { this.de = deviceName; }

    public void setDp(int devicePixelRatio) { this.dp = devicePixelRatio; }

    public void setDr(int driverVersion) { this.dr = driverVersion; }

    public void setEv(String envVersion) { this.ev = envVersion; }

    public void setGc(String graphicsCard) { this.gc = graphicsCard; }

    public void setGr(int graphicsRenderer) { this.gr = graphicsRenderer; }

    public void setGw(String gateway) { this.gw = gateway; }

    public void setHn(int hitNumber) {this.hn = hitNumber; }

    public void setIo(int isOnline) { this.io = isOnline; }

    public void setIv(String installVersion) { this.iv = installVersion; }

    public void setLa(String language) { this.la = language; }

    public void setLn(Double longitude) { this.ln = longitude; }

    public void setLo(String location) { this.lo = location; }

    public void setLt(Double latitude) { this.lt = latitude; }

    public void setMa(String manufacturer) { this.ma = manufacturer; }

    public void setMo(String model) { this.mo = model; }

    public void setOs(String operatingSystem) { this.os = operatingSystem; }

    public void setOv(String osVersion) { this.ov = osVersion; }

    public void setPd(int pixelDensity) { this.pd = pixelDensity; }

    /**
     * Stores into pg, which the field docs describe as browser size information.
     */
    public void setPg(String pageHeight) { this.pg = pageHeight; }

    public void setPl(int platform) { this.pl = platform; }

    public void setPo(String postalCode) { this.po = postalCode; }

    public void setPr(int protocol) { this.pr = protocol; }

    public void setPs(int playSpeed) { this.ps = playSpeed; }

    public void setSc(int screenColors) { this.sc = screenColors; }

    public void setSi(int screenInfo) { this.si = screenInfo; }

    public void setSl(int sessionLength) { this.sl = sessionLength; }

    public void setSs(int sessionSequence) { this.ss = sessionSequence; }

    public void setSx(int screenX) { this.sx = screenX; }

    public void setSy(int screenY) { this.sy = screenY; }

    public void setTc(int touchCapable) { this.tc = touchCapable; }

    public void setTh(String theme) { this.th = theme; }

    public void setTi(int timeOffset) { this.ti = timeOffset; }

    public void setUa(int userAgent) { this.ua = userAgent; }

    public void setUg(String userGroup) { this.ug = userGroup; }

    public void setUi(int uiMode) { this.ui = uiMode; }

    public void setUr(String url) { this.ur = url; }

    public void setWc(int windowCount) { this.wc = windowCount; }

    public void setWd(String webDriver) { this.wd = webDriver; }

    public void setWt(Double weightedTime) { this.wt = weightedTime; }

    /**
     * Flavor of the app
     * 0 = play, 1 = forum, 2 = grid, 3 = send, 4 = other
     */
    private int af;
    /**
     * Type of an advisory ID.
     */
    private int ai;
    /**
     * Battery status of device.
     */
    private int bc = 0;
    /**
     * Current battery level.
     */
    private int bl = 0;
    /**
     * Name of the browser.
     */
    private String br = "";
    /**
     * Version of the browser.
     */
    private String bv = "";
    /**
     * Further information about the carrier gateway
     */
    private String cr;
    /**
     * Type and speed of the devices network connection.
     */
    private String ci;
    /**
     * Color depth of the device.
     */
    private int cl;
    /**
     * Country of the origin of the hit.
     */
    private String co;
    /**
     * Devices name associated with a mobile.
     */
    private String de;
    /**
     * Device pixel ratio.
     */
    private int dp;
    /**
     * Associated driver numbers with the devices hard- and software components.
     */
    private int dr = 0;
    /**
     * Type of an emitter.
     */
    private String em = "native";
    /**
     * Environment version.
     */
    private String ev = "";
    /**
     * Associated firmware version of the mobile.
     */
    private String fv = "6.3.00-RC3";
    /**
     * The name of the graphics card.
     */
    private String gc;
    /**
     * Device rendering mode for example software or hardware acceleration.
     */
    private int gr;
    /**
     * Prerequisite server variable.
     */
    private String gw = "android";
    /**
     * Counts any interaction done within a session.
     */
    private int hn = 0;
    /**
     * The version of the native app.
     */
    private String iv;
    /**
     * Installed language of the device.
     */
    private String la;
    /**
     * 1 if a user is a guest within his login system, otherwise 0.
     */
    private int ig = 0;
    /**
     * Information that an app is got or not.
     */
    private int io = 1;
    /**
     * WGS84 longitude of the location.
     */
    private Double ln;
    /**
     * Location string from JSON request.
     */
    private String lo;
    /**
     * WGS84 latitude of the location.
     */
    private Double lt;
    /**
     * Manufacturer information.
     */
    private String ma = "";
    /**
     * The model ID of a device.
     */
    private String mo = "";
    /**
     * The zip code of the location.
     */
    private String po = "";
    /**
     * Name of the operating system.
     */
    private String os;
    /**
     * Version of the operating system.
     */
    private String ov;
    /**
     * Pixel per inch of the devices display.
     */
    private int pd;
    /**
     * Platform of the device.
     * 0 = fb, 1 = email, 2 = sms, 3 = cms, 4 = twitter, 5 = google, 6 = embed
     */
    private int pl = 0;
    /**
     * Set through setPr.
     */
    private int pr;
    /**
     * Devices browser size information.
     */
    private String pg;
    /**
     * The play speed of a player.
     */
    private int ps = 0;
    /**
     * Number of colors a devices display can show.
     */
    private int sc = 1;
    /**
     * Information about a devices screen configuration.
     */
    private int si;
    /**
     * The length of a session.
     */
    private int sl;
    /**
     * Number of sessions for a given user.
     */
    private int ss = 1;
    /**
     * Devices x dimensions.
     */
    private int sx;
    /**
     * Devices y dimensions.
     */
    private int sy;
    /**
     * Set to 1 if the device is touch capable.
     */
    private int tc = 0;
    /**
     * The theme of a player.
     */
    private String th = "";
    /**
     * The timeoffset of a device.
     */
    private int ti;
    /**
     * Information about the user agent.
     */
    private int ua;
    /**
     * The userGroup is either defined by internal variable or
     * by supplied data in the config file.
     */
    private String ug;
    /**
     * Information about the user interface mode.
     */
    private int ui;
    /**
     * Active page url will be used for tracking.
     */
    private String ur = "";
    private String up = "";
    /**
     * Number of window elements.
     */
    private int wc;
    /**
     * Device driver that controls the functions of the webdriver of the init function.
     */
    private String wd;
    /**
     * Time spent on a devices window.
     */
    private Double wt;
    /**
     * Local hour of day
     */
    private int lh = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    /**
     * Webview Version
     */
    private String wv = "";

}
