/*
 * Helpers that launch the app's launcher activity and read the screen it shows and its title, used
 * by the other screen tests. The test here follows the path from the voice list to the plan picker
 * and back.
 */
package com.telmera.myapp.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;

import androidx.appcompat.app.AppCompatActivity;

import app.login.PriceFragment;

import com.telmera.myapp.user.resource.TencentVoiceFragment;
import com.telmera.myapp.widget.BaseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Starts the launcher activity that the manifest names, as the launcher does.
     */
    public static AppCompatActivity launch() throws ClassNotFoundException {
        // Fails with ClassCastException unless the application class is App.
        App app = (App) RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends AppCompatActivity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(AppCompatActivity.class);
        // setup() takes the activity through create, start and resume, so the first screen's
        // transaction is committed.
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    public static BaseFragment shown(AppCompatActivity activity) {
        // Fragment transactions are posted to the main looper. Idling runs them, so the lookup
        // sees the latest screen.
        shadowOf(Looper.getMainLooper()).idle();
        return (BaseFragment) activity.getSupportFragmentManager().findFragmentById(MainActivity.CONTAINER);
    }

    public static String title(AppCompatActivity activity) {
        return activity.getSupportActionBar().getTitle().toString();
    }

    @Test
    public void startsOnTheVoiceListAndItsMenuOpensThePlanPicker() throws Exception {
        AppCompatActivity activity = launch();
        assertNotNull(App.user);
        assertTrue(shown(activity) instanceof TencentVoiceFragment);
        assertEquals("语音", title(activity));

        shadowOf(activity).clickMenuItem(Menu.FIRST);
        assertTrue(shown(activity) instanceof PriceFragment);
        assertEquals("选择套餐", title(activity));

        // Back pops the entry that openFragment pushed, and the voice list resumes and sets its
        // title again.
        activity.onBackPressed();
        assertTrue(shown(activity) instanceof TencentVoiceFragment);
        assertEquals("语音", title(activity));
    }
}
