/*
 * Each of up to 500 rounds sleeps 10 ms so the worker thread can progress, then runs main-looper
 * tasks due in the next 10 ms, such as posted UI updates. The final assert fails the test if the
 * condition never held.
 */
package com.torteren.clone.app.free.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Waits, at most five seconds, for work of a background thread, running the main looper meanwhile. */
final class Eventually {
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(done.getAsBoolean());
    }
}
