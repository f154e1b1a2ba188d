/*
 * Keeps the app database in step with package install and removal broadcasts. On an install, a
 * worker thread queries just the new package, waits, updates its size and inserts it. On a
 * removal, the row is deleted at once on the receiving thread. The database is closed after either
 * action.
 */
package com.valtevio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import java.util.List;

public class AppUpdate extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        final AppProvider app_provider = new AppProvider(context);
        final AppDB app_db = new AppDB(context);

        // Monitor package add action
        if (action.equals("android.intent.action.PACKAGE_ADDED")) {
            Uri data = intent.getData();
            // The data URI has the form package:name, so its scheme-specific part is the package
            // name.
            final String pkgName = data.getEncodedSchemeSpecificPart();
            // Keeps the process alive until the thread has stored the new app
            final PendingResult result = Build.VERSION.SDK_INT >= 11 ? goAsync() : null;

            new Thread() {
                public void run() {
                    app_provider.QueryAppList(pkgName);
                    try {
                        Thread.sleep(1500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    app_provider.updateAppSize();
                    List<AppInfo> apps_list = app_provider.GetAppList();
                    app_db.insertApplist(apps_list, true);
                    app_db.close();
                    // Below API level 11 no pending result exists, so there is nothing to finish.
                    if (result != null) {
                        result.finish();
                    }
                }
            }.start();
        }

        // Monitor package remove action
        if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {
            Uri data = intent.getData();
            final String pkgName = data.getEncodedSchemeSpecificPart();
            app_db.deleteApplist(pkgName);
            app_db.close();
        }
    }
}
