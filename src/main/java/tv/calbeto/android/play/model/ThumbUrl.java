/*
 * Keeps a thumbnail URL and its description next to an A/B test flag and version, all changeable
 * through setters; fields never set keep Java defaults: null strings, false and zero.
 */
package tv.calbeto.android.play.model;

/**
 * An ThumbUrl holds all needed informations to support A/B-Testing for Video Thumbnails
 *
 */
public class ThumbUrl {
  private String thumbUrl;
  private String description;
  private boolean isABTestActive;
  private int abVersion;

  /**
   * URL and description are only written together, so each call replaces both.
   */
  public void setThumbUrl(String thumbUrl, String description) {
    this.thumbUrl = thumbUrl;
    this.description = description;
  }

  public int getAbTesTVersion() {
    return abVersion;
  }

  public String getDescription() {
    return description;
  }

  public String getThumbUrl() {
    return thumbUrl;
  }

  public boolean isABTestActive() {
    return isABTestActive;
  }

  public void setABTestActive(boolean ABTestActive) {
    isABTestActive = ABTestActive;
  }

  public void setABTestVersion(int abVersion) {
    this.abVersion = abVersion;
  }
}
