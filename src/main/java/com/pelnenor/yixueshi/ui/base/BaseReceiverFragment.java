/*
 * Ties a fragment's local broadcast listening to its lifetime. The receiver is registered in
 * onCreate with the actions the subclass lists, and unregistered in onDestroy. Each matching
 * broadcast is passed on to the subclass's broadcastReceiver.
 */
package com.pelnenor.yixueshi.ui.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import java.util.List;

/**
 * Fragment that receives the local broadcasts named by broadcastFilter while it exists.
 */
public abstract class BaseReceiverFragment extends BaseFragment {

    /**
     * One receiver instance serves the fragment's whole life, so the object unregistered in
     * onDestroy is the same one registered in onCreate.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            broadcastReceiver(context, intent);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        List<String> actions = broadcastFilter();
        // a screen that listens for nothing answers null
        if (actions != null) {
            for (String action : actions) {
                filter.addAction(action);
            }
        }
        // With a null or empty action list the filter holds no actions, so the receiver is still
        // registered but no broadcast matches it.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mReceiver, filter);
    }

    @Override
    public void onDestroy() {
        // This pairs with the registration in onCreate, so broadcasts keep arriving while the
        // fragment is paused or stopped and off screen.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    protected abstract List<String> broadcastFilter();

    protected abstract void broadcastReceiver(Context context, Intent intent);
}
