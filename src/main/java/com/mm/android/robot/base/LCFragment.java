/*
 * Base fragment that registers a private BroadcastReceiver in onCreate when a subclass supplies an
 * IntentFilter with at least one action. The receiver forwards each intent to onReceiveBroadcast
 * and is unregistered in onDestroy. initOnce reads the arguments and creates the presenter after
 * the base class's own one-time setup.
 */
package com.mm.android.robot.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.lc.base.BaseFragment;

public abstract class LCFragment extends BaseFragment {
    /**
     * Non-null only after registration; unregisterBroadcastReceiver resets it, so a second call
     * does nothing.
     */
    private BroadcastReceiver receiver = null;


    private void registerBroadcastReceiver() {
        IntentFilter filter = createReceiverFilter();
        // A null or action-less filter from createReceiverFilter creates no receiver at all.
        if (filter != null && filter.countActions() > 0) {
            receiver = new ActionReceiver();
            if(getActivity() != null) {
                // From Android 13 (API 33) on, RECEIVER_NOT_EXPORTED keeps other apps' broadcasts
                // from reaching this receiver.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    getActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    getActivity().registerReceiver(receiver, filter);
                }
            }
        }
    }

    /** Once, before the view: the fragment reads its arguments and creates its presenter. */
    @Override
    protected void initOnce() {
        super.initOnce();
        // Unlike the activity hook, bundle is null here when the fragment was given no arguments.
        readArguments(getArguments());
        initPresenter();
    }

    protected void readArguments(Bundle bundle) {
    }

    protected void initPresenter() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerBroadcastReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterBroadcastReceiver();
    }

    protected void unregisterBroadcastReceiver() {
        if (receiver != null) {
            if (getActivity() != null) {
                getActivity().unregisterReceiver(receiver);
            }
            receiver = null;
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Subclasses return their actions here; the default null registers nothing.
     */
    protected IntentFilter createReceiverFilter() {
        return null;
    }

    protected void onReceiveBroadcast(Context context, Intent intent) {
    }

    private class ActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            onReceiveBroadcast(context, intent);
        }
    }
}
