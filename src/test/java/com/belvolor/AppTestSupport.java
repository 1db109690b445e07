package com.belvolor;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.belvolor.chatui.activity.LoginActivity;
import com.belvolor.common.core.HaoUser;
import com.belvolor.common.util.PreferenceUtils;
import com.belvolor.lawyer.R;
import com.belvolor.server.StubServer;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Base of the app's tests: starts the server replacement on a free loopback port, points the app at it,
 * and clears the singletons that outlive one test inside Robolectric's sandbox.
 */
public abstract class AppTestSupport {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        for (String[] f : new String[][] {{"com.belvolor.common.util.PreferenceUtils", "mPreferenceUtils"},
                {"de.greenrobot.event.EventBus", "defaultInstance"}, {"com.squareup.picasso.Picasso", "singleton"},
                {"com.easemob.chat.EMChatManager", "instance"}, {"com.easemob.chat.EMGroupManager", "instance"},
                {"de.keyboardsurfer.android.widget.crouton.Manager", "INSTANCE"},
                {"com.github.johnpersano.supertoasts.ManagerSuperActivityToast", "mManagerSuperActivityToast"}}) {
            Field field = Class.forName(f[0]).getDeclaredField(f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        server = new StubServer(0);
        server.start();
        PreferenceUtils.getInstance().setHostName("http://127.0.0.1:" + server.getPort());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Runs the main looper until the condition holds: Retrofit and the loaders answer from other threads. The
     * looper's clock moves on 10 ms a turn, so a Crouton gives way to the next one after its time.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.call()) {
                return;
            }
        }
        fail("condition not met in 10 s");
    }

    /** Runs the main looper for this long in real time, as a user waits on a screen. */
    public static void settle(long millis) throws Exception {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /** Gives the stored user an avatar, an image file on this machine. */
    public static void giveAvatar() {
        JsonObject user = new Gson().toJsonTree(PreferenceUtils.getInstance().getHaoUser()).getAsJsonObject();
        user.addProperty("avatar", new File("src/main/res/drawable/ic_launcher.png").toURI().toString());
        PreferenceUtils.getInstance().setHaoUser(new Gson().fromJson(user, HaoUser.class));
    }

    /** Types the phone and password on a new login screen and presses the login button, as a user does. */
    public static LoginActivity login(String phone, String password) {
        Crouton.cancelAllCroutons();
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.username)).setText(phone);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.bt_login).performClick();
        return activity;
    }

    /** Logs the certified lawyer in; returns the intent of the screen that login opened. */
    public static Intent loginAsLawyer() throws Exception {
        final LoginActivity activity = login("13800000001", "123456");
        waitFor(() -> activity.isFinishing());
        return next(activity);
    }

    /** Opens a tab of the main screen as a tap on it does. */
    public static void tab(Activity main, String tag) {
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag(tag);
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /** The activity that the given one started last, or null. */
    public static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Whether a text view in the window shows the text: Croutons and SuperToasts are views in the activity. */
    public static boolean shows(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text) != null;
    }

    public static TextView find(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
