// Stand-in for the Pushwoosh Android SDK (5.x/6.x API; Maven Central only serves the 4.x SDK, whose API differs).
package com.pushwoosh.exception;

public class PushwooshException extends Exception {
    public PushwooshException(String message) { super(message); }
}
