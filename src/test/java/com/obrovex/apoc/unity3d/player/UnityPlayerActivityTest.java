/*
 * Tests UnityPlayerActivity under Robolectric. It checks that onCreate puts the Unity player's
 * view on screen full-screen and registers the activity as the SDK's UI host, and that lifecycle,
 * configuration, focus and key events reach the emitter's listeners, SessionM and the player. It
 * also checks that the Unity-facing SessionM achievement calls track unclaimed achievements and
 * that the alarm receiver starts the service its intent names. The assertions read state kept on
 * the UnityPlayer, SessionM and SessionMListener instances and in TrackingReceiver's static
 * fields.
 */
package com.obrovex.apoc.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.ralnevan.android.ads.TrackingReceiver;
import com.ralnevan.global.android.Ralnevan;
import com.ralnevan.global.android.RalnevanAlarmReceiver;
import com.ralnevan.global.android.bank.RetryTransactionService;
import com.ralnevan.global.android.ui.ActivityLifeCycleEmitter;
import com.ralnevan.global.android.ui.ActivityLifeCycleListener;
import com.sessionm.api.AchievementActivity;
import com.sessionm.api.SessionM;
import com.sessionm.unity.SessionMListener;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {

    /**
     * Reads the activity's mUnityPlayer field by reflection; renaming that field makes every test
     * that uses this fail with NoSuchFieldException.
     */
    private static UnityPlayer player(UnityPlayerActivity activity) throws ReflectiveOperationException {
        Field field = UnityPlayerActivity.class.getDeclaredField("mUnityPlayer");
        field.setAccessible(true);
        return (UnityPlayer) field.get(activity);
    }

    @Test
    public void onCreateShowsThePlayerAndRegistersTheActivity() throws Exception {
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        UnityPlayer player = player(activity);

        ViewGroup content = activity.findViewById(android.R.id.content);
        // The player's view must be the first child of the content frame.
        assertSame(player.getView(), content.getChildAt(0));
        assertTrue(player.initialized);
        assertEquals(1, player.glesMode);
        // Masks the window flags so only FLAG_FULLSCREEN is tested, whatever other flags are set.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // Registering again must return the emitter that already exists for the activity rather
        // than a new one.
        assertSame(ActivityLifeCycleEmitter.getEmitterForHostActivity(activity),
                Ralnevan.registerAsUIHostingActivity(activity));
        // TrackingReceiver's static fields show that it was configured with the launch intent and
        // that a session was started.
        assertTrue(TrackingReceiver.configured);
        assertSame(activity.getIntent(), TrackingReceiver.launchIntent);
        assertTrue(TrackingReceiver.sessionStarted);
    }

    @Test
    public void lifecycleReachesTheEmitterSessionMAndThePlayer() throws Exception {
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        UnityPlayerActivity activity = controller.get();
        UnityPlayer player = player(activity);
        final List<String> calls = new ArrayList<String>();
        // The listener is added after setup, so create, start and resume are not recorded and the
        // list checked below begins with pause.
        Ralnevan.registerAsUIHostingActivity(activity).addListener(new ActivityLifeCycleListener() {
            @Override public void onPause() { calls.add("pause"); }
            @Override public void onStop() { calls.add("stop"); }
            @Override public void onRestart() { calls.add("restart"); }
            @Override public void onStart() { calls.add("start"); }
            @Override public void onResume() { calls.add("resume"); }
            @Override public void onDestroy() { calls.add("destroy"); }
        });
        // SessionM holds the resumed activity until pause clears it.
        assertSame(activity, SessionM.getInstance().resumedActivity);

        controller.pause();
        assertTrue(player.paused);
        assertNull(SessionM.getInstance().resumedActivity);
        controller.stop();
        assertEquals(SessionM.State.STOPPED, SessionM.getInstance().getSessionState());
        // Robolectric's restart calls onRestart and then onStart, which puts restart and start in
        // the recorded list.
        controller.restart().resume();
        assertFalse(player.paused);
        assertEquals(SessionM.State.STARTED_ONLINE, SessionM.getInstance().getSessionState());

        Configuration configuration = new Configuration();
        activity.onConfigurationChanged(configuration);
        assertSame(configuration, player.configuration);
        activity.onWindowFocusChanged(true);
        assertTrue(player.hasFocus);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(KeyEvent.KEYCODE_BACK, player.lastKeyCode);

        controller.pause().stop().destroy();
        // The first pause and stop come from the calls above, restart, start and resume come from
        // the restart and resume, and the final pause, stop and destroy come from the teardown.
        assertEquals("[pause, stop, restart, start, resume, pause, stop, destroy]", calls.toString());
        assertTrue(player.quit);
        assertFalse(TrackingReceiver.sessionStarted);
        // The emitter dropped its entry in onDestroy, so the activity no longer finds one.
        assertNull(ActivityLifeCycleEmitter.getEmitterForHostActivity(activity));
    }

    @Test
    public void sessionMAchievementsForUnity() throws Exception {
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        UnityPlayerActivity.setCallbackGameObjectName("Rewards");
        assertEquals("Rewards", SessionMListener.getInstance().getCallbackGameObjectName());
        // The portal is available from the start, while the achievement activity becomes available
        // only once an achievement is unclaimed.
        assertTrue(activity.isActivityAvailable(SessionM.ActivityType.PORTAL));
        assertFalse(activity.isActivityAvailable(SessionM.ActivityType.ACHIEVEMENT));
        assertEquals(0, activity.getUnclaimedAchievementCount());
        assertNull(activity.getUnclaimedAchievementJSON());

        SessionM.getInstance().getUser().earnAchievement("first-kill");
        assertTrue(activity.isActivityAvailable(SessionM.ActivityType.ACHIEVEMENT));
        assertEquals(1, activity.getUnclaimedAchievementCount());
        // The unclaimed achievement comes back as JSON whose id field holds the name it was earned
        // under.
        String id = new JSONObject(activity.getUnclaimedAchievementJSON()).getString("id");
        assertEquals("first-kill", id);

        // Cancelled: still unclaimed
        activity.notifyCustomAchievementPresented(id);
        assertTrue(SessionM.getInstance().getCurrentActivity() instanceof AchievementActivity);
        activity.notifyCustomAchievementCancelled();
        assertNull(SessionM.getInstance().getCurrentActivity());
        assertEquals(1, activity.getUnclaimedAchievementCount());

        // SessionM's own achievement UI was never notified as presented: claiming is logged, not thrown
        activity.presentActivity(SessionM.ActivityType.ACHIEVEMENT);
        activity.notifyCustomAchievementClaimed();
        assertEquals(1, activity.getUnclaimedAchievementCount());
        activity.onPrepareOptionsMenu(null);
        assertNull(SessionM.getInstance().getCurrentActivity());
        // An id that matches no unclaimed achievement opens nothing.
        activity.notifyCustomAchievementPresented("unknown");
        assertNull(SessionM.getInstance().getCurrentActivity());

        activity.notifyCustomAchievementPresented(id);
        // Claiming only counts after the custom presentation of a real id: the count drops from 1
        // to 0 and the JSON is null again.
        activity.notifyCustomAchievementClaimed();
        assertEquals(0, activity.getUnclaimedAchievementCount());
        assertNull(activity.getUnclaimedAchievementJSON());
    }

    @Test
    public void retryAlarmStartsTheServiceThatItsActionNames() {
        Application application = RuntimeEnvironment.getApplication();
        RalnevanAlarmReceiver receiver = new RalnevanAlarmReceiver();
        String retry = RetryTransactionService.class.getName();

        // getNextStartedService removes the service it returns, so each assertion sees only the
        // start caused by the receive just before it, and the final null means the unknown action
        // started nothing.
        receiver.onReceive(application, new Intent(retry));
        assertEquals(retry, shadowOf(application).getNextStartedService().getComponent().getClassName());
        // An intent with no action still starts the retry service.
        receiver.onReceive(application, new Intent());
        assertEquals(retry, shadowOf(application).getNextStartedService().getComponent().getClassName());
        receiver.onReceive(application, new Intent("com.example.NoSuchService"));
        assertNull(shadowOf(application).getNextStartedService());
    }
}
