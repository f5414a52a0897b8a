package com.talvinix.ng.learnoromo.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells its listener when the network comes or goes. It is registered at run time by the visible
 * screen, since a manifest receiver no longer gets CONNECTIVITY_ACTION.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    private static Context appContext;
    private final ConnectivityReceiverListener listener;

    public ConnectivityReceiver(Context context, ConnectivityReceiverListener listener) {
        appContext = context.getApplicationContext();
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        listener.onNetworkConnectionChanged(isConnected());
    }

    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public interface ConnectivityReceiverListener {
        void onNetworkConnectionChanged(boolean isConnected);
    }
}
