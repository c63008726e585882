// Stand-in for the Pushwoosh Android SDK (5.x/6.x API; Maven Central only serves the 4.x SDK, whose API differs).
package com.pushwoosh.inbox.data;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** An inbox message; actionParams is the message's JSON action (e.g. {"l":"https://..."}). */
public class InboxMessage {
    private final String code;
    private final String title;
    private final String message;
    private final long sendDate;
    private final String actionParams;
    public transient boolean actionPerformed;

    public InboxMessage(String code, String title, String message, Date sendDate, String actionParams) {
        this.code = code;
        this.title = title;
        this.message = message;
        this.sendDate = sendDate.getTime();
        this.actionParams = actionParams;
    }

    public String getCode() { return code; }

    public String getTitle() { return title; }

    public String getMessage() { return message; }

    public String getActionParams() { return actionParams; }

    public Date getSendDate() { return new Date(sendDate); }

    public String getISO8601SendDate() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(getSendDate());
    }

    public boolean isActionPerformed() { return actionPerformed; }
}
