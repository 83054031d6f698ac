/*
 * Holds one call-log entry as four strings, filled by Gson from JSON keys that match the field
 * names; there are no setters, so values only ever come from parsing.
 */
package com.torteren.clone.app.free.model;

/** One entry of calllogsbackup.txt, read with Gson; each field holds a column of the call log. */
public class CallLog {
    private String phoneNumber;
    private String callType;
    private String callDate;
    private String callDuration;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getCallType() {
        return callType;
    }

    public String getCallDate() {
        return callDate;
    }

    public String getCallDuration() {
        return callDuration;
    }
}
