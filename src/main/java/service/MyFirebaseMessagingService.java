/*
 * Firebase Cloud Messaging service that checks, for each incoming message, whether this app's
 * process is in the foreground, and builds an intent aimed at MainActivity only when it is not.
 */
package service;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.List;

import main.MainActivity;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "FCM Service";

    @Override
    public void onMessageReceived(RemoteMessage message) {
        if (checkifappinbackground())
        {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.putExtra("foo", "bar");
        }
    }


    /**
     * Returns true unless this package is found in the foreground. From Lollipop on, it scans
     * running processes for one with foreground importance whose package list holds this app's
     * package name; before that, it checks the top activity of the most recent task instead.
     */
    public boolean checkifappinbackground()
    {
        // Starts as background, so an empty process list or no match reports true.
        boolean isBackground = true;
        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            for(ActivityManager.RunningAppProcessInfo proces : am.getRunningAppProcesses()) {
                if(proces.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for(String activeProcess : proces.pkgList) {
                        if(activeProcess.equals(getApplicationContext().getPackageName())) {
                            isBackground = false;
                        }
                    }
                }
            }
        }
        else {
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
            ComponentName componentInfo = taskInfo.get(0).topActivity;
            if(componentInfo.getPackageName().equals(getApplicationContext().getPackageName())) {
                isBackground = false;
            }
        }

        return isBackground;
    }
}
