/*
 * Callback base whose methods are empty, so a caller overrides only the activity-result or
 * permission-result method it needs.
 */
package com.calvalio.webcontainer.jsbridge;

import android.content.Intent;

public class HookActivityResult {
    public abstract static class Callback {
        public void onActivityResult(int resultCode, Intent data) {
        }

        public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
        }
    }
}
