// Stand-in for Google Mobile Ads (com.google.android.gms.ads.AdSize): only the members the app calls.
package com.google.android.gms.ads;

/** Width and height of an ad in dp. */
public final class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() { return width; }
    public int getHeight() { return height; }

    @Override
    public String toString() { return width + "x" + height; }
}
