/*
 * Holds one SMS as seven strings, filled by Gson from JSON keys that match the field names; a key
 * missing from the JSON leaves its field null, as status and seen are in the restore test's
 * messages.
 */
package com.torteren.clone.app.free.model;

/** One message of smsbackup.txt, read with Gson; each field holds a column of the SMS provider. */
public class Sms {
    private String phoneNumber;
    private String smsBody;
    private String smsDate;
    private String smsType;
    private String status;
    private String read;
    private String seen;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getSmsBody() {
        return smsBody;
    }

    public String getSmsDate() {
        return smsDate;
    }

    public String getSmsType() {
        return smsType;
    }

    public String getStatus() {
        return status;
    }

    public String getRead() {
        return read;
    }

    public String getSeen() {
        return seen;
    }
}
