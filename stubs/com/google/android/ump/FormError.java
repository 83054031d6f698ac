/*
 * Stand-in for Google's User Messaging Platform (consent SDK), which no registry here serves.
 * Plain: the first update reports consent REQUIRED with a form available; showing the form records
 * OBTAINED (kept in shared preferences) and calls the dismissed listener. Listeners run at once.
 */
package com.google.android.ump;

/**
 * It lacks the SDK's error code and message.
 */
public class FormError {
}
