/*
 * Robolectric tests that put chosen signatures into this app's shadow package info, run
 * SignatureVerifier.checkSignature, and then read the main looper's next scheduled task time to
 * see whether a task was posted, and when.
 */
package com.rendarix.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.os.SystemClock;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignatureVerifierTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The signatures are set before the check runs. The result is an absolute uptime, and the
     * second test expects Duration.ZERO when nothing is queued.
     */
    private Duration checkWith(Signature[] signatures) {
        PackageInfo info = shadowOf(context.getPackageManager())
                .getInternalMutablePackageInfo(context.getPackageName());
        info.signatures = signatures;
        SignatureVerifier.checkSignature(context);
        return shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime();
    }

    @Test
    public void foreignSignatureSchedulesExitTwoToSixSecondsLater() {
        // Subtracting the current uptime turns the absolute time into a delay. For example, a task
        // at 5000 ms checked at uptime 1000 gives a delay of 4000.
        long delay = checkWith(new Signature[] {new Signature("0badc0de")}).toMillis()
                - SystemClock.uptimeMillis();
        assertTrue("delay " + delay, delay >= 2000 && delay <= 6000);
    }

    @Test
    public void unlistedSignaturesScheduleNothing() {
        assertEquals(Duration.ZERO, checkWith(null));
    }
}
