/*
 * Starts an activity for result through a single HookActivityResultFragment per activity, creating
 * and attaching that fragment under its tag on first use. The result then reaches the given
 * callback instead of the activity's own onActivityResult.
 */
package com.calvalio.webcontainer.jsbridge;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;

public class HookActivityResultUtils {

    public static void startActivityForResult(
            final Activity activity,
            final Intent intent,
            HookActivityResult.Callback callback) {
        findHookActivityResultFragment(activity).startActivityForResult(intent, callback);
    }

    private static HookActivityResultFragment findHookActivityResultFragment(Activity activity) {
        HookActivityResultFragment hookActivityResultFragment;
        FragmentManager fragmentManager = activity.getFragmentManager();
        // Reusing the tagged fragment keeps every pending callback of one activity in one code
        // map.
        if (fragmentManager.findFragmentByTag(HookActivityResultFragment.TAG) != null) {
            hookActivityResultFragment = (HookActivityResultFragment) fragmentManager.findFragmentByTag(HookActivityResultFragment.TAG);
        } else {
            hookActivityResultFragment = new HookActivityResultFragment();
            fragmentManager
                    .beginTransaction()
                    .add(hookActivityResultFragment, HookActivityResultFragment.TAG)
                    .commitAllowingStateLoss();
            // commitAllowingStateLoss does not throw if state was already saved, and executing
            // pending transactions attaches the fragment at once so it can start the activity in
            // this same call.
            fragmentManager.executePendingTransactions();
        }
        return hookActivityResultFragment;
    }
}
