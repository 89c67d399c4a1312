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
        this.listener.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        this.listener.onDestroy();
        RalnevanWebManager.close(this, null);
    }
}
