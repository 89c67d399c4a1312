/*
 * Shows the promotion web view in its own activity when the host app has no lifecycle emitter. It
 * forwards create, resume, pause and destroy to the listener that the manager stored, so start
 * must set that listener before this activity is launched.
 */
package com.ralnevan.ww.android.ui.mobageweb;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class RalnevanWebActivity extends FragmentActivity {
    private WebActivityListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.listener = RalnevanWebManager.getActiveListener();
        if (this.listener == null) {
            // Recreated with no promotion running, as after process death or close.
            finish();
            return;
        }

        this.listener.onCreate(savedInstanceState, this);
    }

    @Override
    protected void onResume() {
        this.listener.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        this.listener.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (this.listener != null) {
            this.listener.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // Back skips super; the manager clears the active listener and finishes this activity.
        this.listener.onDestroy();
        RalnevanWebManager.close(this, null);
    }
}
