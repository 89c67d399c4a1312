/*
 * Hosts a Unity player as the whole screen of a support-library FragmentActivity and wires a
 * Ralnevan ActivityLifeCycleEmitter, the SessionM SDK and TrackingReceiver into its lifecycle.
 * onCreate builds and initializes the player, obtains the emitter and starts tracking, so every
 * later callback relies on mUnityPlayer and emitter being set. Each lifecycle callback notifies
 * the emitter before calling super, and SessionM after super, while key events go straight to the
 * player. The public achievement methods let game code ask SessionM which activities are available
 * and read an unclaimed achievement. They also report when an achievement that the game draws
 * itself is presented, cancelled or claimed.
 */
package com.obrovex.apoc.unity3d.player;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ralnevan.android.ads.TrackingReceiver;
import com.ralnevan.global.android.Ralnevan;
import com.ralnevan.global.android.ui.ActivityLifeCycleEmitter;
import com.ralnevan.ww.android.util.FragmentHelper;
import com.sessionm.api.AchievementActivity;
import com.sessionm.api.AchievementActivityIllegalStateException;
import com.sessionm.api.Activity;
import com.sessionm.api.SessionM;
import com.sessionm.core.AchievementImpl;
import com.sessionm.core.Session;
import com.sessionm.unity.SessionMListener;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityPlayerActivity extends FragmentActivity implements FragmentHelper.IFragmentManagerContainer {

	private static final String TAG = "UnityPlayerActivity";

    /**
     * Fetched once in the constructor and shared by every SessionM call below, so all of them act
     * on the same SDK instance.
     */
    private final SessionM sessionM;
	
	/**
	 * Created in onCreate; the lifecycle, configuration and key handlers all dereference it, so
	 * none of them may run before onCreate.
	 */
	private UnityPlayer mUnityPlayer;
	
	/**
	 * Obtained from Ralnevan.registerAsUIHostingActivity in onCreate and then forwarded every
	 * lifecycle event the activity receives.
	 */
	private ActivityLifeCycleEmitter emitter;
	
    /**
     * Static, so it can be called without an activity reference; the name is stored only in the
     * SessionMListener singleton and is therefore shared by every instance of this activity.
     */
    public static final void setCallbackGameObjectName(String callbackGameObjectName) {
        // The isLoggable check keeps the message string from being built when debug logging for
        // this tag is off.
        if(Log.isLoggable(TAG, Log.DEBUG)) {
        	Log.d(TAG, "Callback game object name: " + callbackGameObjectName);
        }
        SessionMListener.getInstance().setCallbackGameObjectName(callbackGameObjectName);
    }

    public UnityPlayerActivity() {
    	super();
        sessionM = SessionM.getInstance();
    }

    /**
     * Hands the request to SessionM unchanged; no availability check is made here, so callers can
     * consult isActivityAvailable first.
     */
    public void presentActivity(SessionM.ActivityType type) {
        if(Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "Present activity: " + type);
        }
        sessionM.presentActivity(type);
    }

    /**
     * Returns false unless the SessionM session is STARTED_ONLINE. Once online, ACHIEVEMENT counts
     * as available only if an unclaimed achievement exists, and every other type is available. For
     * example, an offline session gives false for any type, while an online session with no
     * unclaimed achievement gives false for ACHIEVEMENT and true for the others.
     */
    public boolean isActivityAvailable(SessionM.ActivityType type) {
        boolean result = false;
        if(sessionM.getSessionState() == SessionM.State.STARTED_ONLINE) {
            if(type == SessionM.ActivityType.ACHIEVEMENT) {
                result = sessionM.getUnclaimedAchievement() != null;
            } else {
                result = true;
            }
        }

        return result;
    }

    public int getUnclaimedAchievementCount() {
        return sessionM.getUser().getUnclaimedAchievementCount();
    }

    /**
     * Builds a JSON object whose only key is "id". It returns null when there is no unclaimed
     * achievement or when building the JSON throws, and that exception is logged, so callers must
     * handle null.
     */
    public String getUnclaimedAchievementJSON() {
        String result = null;
        AchievementImpl achievement = sessionM.getUnclaimedAchievement();
        if(achievement != null) {
            try {
                result = new JSONObject().put("id", achievement.getId()).toString();
            } catch(JSONException e) {
                Log.e(TAG, this + ".getUnclaimedAchievementJSON()", e);
            }
        }
        
        return result;
    }

    /**
     * Looks the achievement up by id through Session.getSession()'s user rather than through the
     * sessionM field. An unknown id is logged as an error and nothing is reported. A rejected
     * notifyPresented call is logged and swallowed, so the caller gets no signal of failure.
     */
    public void notifyCustomAchievementPresented(String achievementId) {
        AchievementImpl achievement = Session.getSession().getUser()
                .getAchievement(achievementId);
        if(Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, this + ".notifyCustomAchievementPresented(), id: " + achievementId +
                    ", achievement: " + achievement);
        }
        if(achievement == null) {
            Log.e(TAG, this + ".notifyCustomAchievementPresented(): Null achievement");
        } else {
            AchievementActivity achievementActivity = new AchievementActivity(achievement);
            try {
                achievementActivity.notifyPresented();
            } catch(AchievementActivityIllegalStateException e) {
                Log.e(TAG, this + ".notifyCustomAchievementPresented()", e);
            }
        }
    }

    /**
     * Acts only when SessionM's current activity is an AchievementActivity; otherwise, including
     * when there is none, the call does nothing. It reports a CANCELLED dismissal, and a state
     * exception from that report is logged, not rethrown.
     */
    public void notifyCustomAchievementCancelled() {
        Activity activity = sessionM.getCurrentActivity();
        if(Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, this + ".notifyCustomAchievementCancelled(), activity: " + activity);
        }

        if(activity instanceof AchievementActivity) {
            AchievementActivity achievementActivity = (AchievementActivity)activity;
            try {
                achievementActivity.notifyDismissed(AchievementActivity.AchievementDismissType.CANCELLED);
            } catch(AchievementActivityIllegalStateException e) {
                Log.e(TAG, this + ".notifyCustomAchievementCancelled()", e);
            }
        }
    }

    /**
     * Same flow as notifyCustomAchievementCancelled, but reports a CLAIMED dismissal.
     */
    public void notifyCustomAchievementClaimed() {
        Activity activity = sessionM.getCurrentActivity();
        if(Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, this + ".notifyCustomAchievementClaimed(), activity: " + activity);
        }

        if(activity instanceof AchievementActivity) {
            AchievementActivity achievementActivity = (AchievementActivity)activity;
            try {
                achievementActivity.notifyDismissed(AchievementActivity.AchievementDismissType.CLAIMED);
            } catch(AchievementActivityIllegalStateException e) {
                Log.e(TAG, this + ".notifyCustomAchievementClaimed()", e);
            }
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Remove the title bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Constructed after the title feature is requested, because window features must be
        // requested before setContentView adds content.
        mUnityPlayer = new UnityPlayer(this);

        // The hide_status_bar setting defaults to true, so the window goes fullscreen unless the
        // player's settings set it to false.
        if(mUnityPlayer.getSettings().getBoolean("hide_status_bar", true)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // gles_mode falls back to 1 when the setting is absent; init also receives a fixed false
        // for the flag named trueColor8888.
        int glesMode = mUnityPlayer.getSettings().getInt("gles_mode", 1);
        boolean trueColor8888 = false;
        mUnityPlayer.init(glesMode, trueColor8888);
        View playerView = mUnityPlayer.getView();
        setContentView(playerView);
        // Focus is requested so that key events reach the player's view.
        playerView.requestFocus();
        // The emitter is obtained only after the content view is set and then receives onCreate
        // with this activity. registerAsUIHostingActivity reuses an emitter already bound to this
        // activity if there is one.
        emitter = Ralnevan.registerAsUIHostingActivity(this);
        emitter.onCreate(savedInstanceState, this);
        // Configured before startSession, which sends the launch tracking and opens the tracking
        // session.
        TrackingReceiver.configure(this);
		startSession();
    }
    
    @Override protected void onNewIntent(Intent intent){
        emitter.onNewIntent(intent);
    	super.onNewIntent(intent);
    }
    
    @Override protected void onPostCreate(Bundle savedInstanceState) {
        emitter.onPostCreate(savedInstanceState);
        super.onPostCreate(savedInstanceState);
    }
    
    /**
     * Start and stop follow the same order: emitter first, then the framework, then SessionM, so
     * SessionM sees the change only after the framework's own step.
     */
    @Override protected void onStart() {
        emitter.onStart();
        super.onStart();
        sessionM.onActivityStart(this);
    }
    
    @Override protected void onStop() {
        emitter.onStop();
        super.onStop();
        sessionM.onActivityStop(this);
    }
    
    @Override protected void onRestart() {
        emitter.onRestart();
        super.onRestart();
    }

    // Quit Unity
    @Override protected void onDestroy ()
    {
        // Teardown runs in this order: emitter, tracking session stop, framework, and the Unity
        // player quits last.
        emitter.onDestroy();
		stopSession();
        super.onDestroy();
        mUnityPlayer.quit();
    }

    // Pause Unity
    @Override protected void onPause()
    {
        emitter.onPause();
        super.onPause();
        sessionM.onActivityPause(this);
        mUnityPlayer.pause();
        
        // When the pause is part of finishing, the player quits here instead of only pausing.
        if (isFinishing())
            mUnityPlayer.quit();
    }

    // Resume Unity
    @Override protected void onResume()
    {
        emitter.onResume();
        super.onResume();
        // SessionM is told of the resume before the Unity player resumes.
        sessionM.onActivityResume(this);
        mUnityPlayer.resume();
    }

    @Override
    protected void onPostResume() {
        emitter.onPostResume();
        super.onPostResume();
    }

    @Override
    protected void onUserLeaveHint() {
        emitter.onUserLeaveHint();
        super.onUserLeaveHint();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        emitter.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        emitter.onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        emitter.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    // Pass configuration changes to the unity player
    @Override public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    // Notify Unity of the focus change.
    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }
    
    // Pass key events to the unity player
    @Override public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event)
    {
        // The key handlers return the player's result and never call super, so the framework's
        // default key handling is bypassed.
        return mUnityPlayer.onKeyMultiple(keyCode,repeatCount,event);
    }
        
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mUnityPlayer.onKeyDown(keyCode, event);
    }

    @Override public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mUnityPlayer.onKeyUp(keyCode, event);
    }
    
    /**
     * Implementation of {@link FragmentHelper.IFragmentManagerContainer}
     */
    @Override
    public FragmentManager getSupportFragmentManager() {
        // Delegates to FragmentActivity, so code that holds only the IFragmentManagerContainer
        // interface can reach the support fragment manager.
        return super.getSupportFragmentManager();
    }

    @Override
    public boolean onPrepareOptionsMenu (Menu menu ){
        // Any SessionM activity on screen is dismissed each time the options menu is about to be
        // shown.
        sessionM.dismissActivity();
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Starts the tracking session
     */
    protected void startSession() {
        // Launch tracking is sent from the intent that started the activity, and the session is
        // then started with that same intent.
        TrackingReceiver.sendTrackingOnLaunch(this, getIntent());
        TrackingReceiver.startSession(this, getIntent());
    }

    /**
     * Stops the tracking session
     */
    protected void stopSession() {
        // Called from onDestroy before super, which pairs it with the startSession call made in
        // onCreate.
        TrackingReceiver.stopSession(this);
    }
}
