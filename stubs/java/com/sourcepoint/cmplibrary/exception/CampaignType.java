// Stand-in for the Sourcepoint CMP SDK (not served from Maven Central).
package com.sourcepoint.cmplibrary.exception;

public enum CampaignType { GDPR, CCPA }
