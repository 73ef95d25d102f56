/*
 * On any broadcast it receives, launches SplashAct in a new task, which starting an activity from
 * a non-activity context requires. It then runs six SplashAct setup methods with the receiver's
 * context on a directly created instance.
 */
package com.galvatia.thirtyanupjalotatophits;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class EntityMonitor extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        Intent myIntent = new Intent(context, SplashAct.class);
        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(myIntent);
        SplashAct splashAct = new SplashAct();
        splashAct.initBaseConfig(context);
        splashAct.initSongListConfig(context);
        splashAct.initFavouriteConfig(context);
        splashAct.initAboutConfig(context);
        splashAct.initAppConstants(context);
        splashAct.initRegistrationConfig(context);
    }
}
