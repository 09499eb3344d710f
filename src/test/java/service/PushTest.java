/*
 * Checks that the messaging service accepts an empty message and reports the app as foreground or
 * background from the process list of the ActivityManager. The test fills that list with one
 * process for this package and first marks it as foreground. It then changes the same process
 * object to cached and expects the background answer.
 */
package service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void aMessageArrivesAndTheServiceTellsForegroundFromBackground() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        // The process claims the service's own package, so the foreground check finds this app.
        process.pkgList = new String[] {service.getPackageName()};
        ActivityManager manager = (ActivityManager) service.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setProcesses(Collections.singletonList(process));
        service.onMessageReceived(new RemoteMessage(new Bundle()));
        assertFalse(service.checkifappinbackground());

        // The process object is changed in place, and the assertion below relies on the service
        // seeing the new importance.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        service.onMessageReceived(new RemoteMessage(new Bundle()));
        assertTrue(service.checkifappinbackground());
    }
}
