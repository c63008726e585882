// Stand-in for the Pushwoosh Android SDK (5.x/6.x API; Maven Central only serves the 4.x SDK, whose API differs).
package com.pushwoosh.inbox.exception;

public class InboxMessagesException extends Exception {
    public InboxMessagesException(String message) { super(message); }
}
