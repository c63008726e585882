// Stand-in for the Sourcepoint CMP SDK (not served from Maven Central).
package com.sourcepoint.cmplibrary.model;

public enum PMTab { DEFAULT, PURPOSES, VENDORS, FEATURES }
