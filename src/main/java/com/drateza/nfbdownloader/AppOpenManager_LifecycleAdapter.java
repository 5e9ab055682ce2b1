/*
 * Dispatches process lifecycle events to an AppOpenManager and calls its onStart for ON_START
 * events only.
 */
package com.drateza.nfbdownloader;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppOpenManager_LifecycleAdapter implements GeneratedAdapter {
    
    public final AppOpenManager manager;
    
    public AppOpenManager_LifecycleAdapter(AppOpenManager manager) {
        this.manager = manager;
    }
    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event,
            boolean onAnyInvoked, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // Because of this return, onStart fires only on a pass where onAnyInvoked is false.
        if (onAnyInvoked) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            // With no logger the call goes straight through; otherwise the logger must approve
            // onStart first.
            if (!hasLogger || logger.approveCall("onStart", 1)) {
                manager.onStart();
            }
        }
    }
}
