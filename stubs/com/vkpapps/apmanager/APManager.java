/*
 * Stand-in for the APManager hotspot library, which no registry here serves. The app only takes
 * the manager (getApManager); the hotspot itself is opened in the system tethering settings.
 */
package com.vkpapps.apmanager;

import android.content.Context;

public class APManager {
    public static APManager getApManager(Context context) {
        return new APManager();
    }
}
