/*
 * Drives the settings screen through a real MainActivity under Robolectric: it clicks rows, reads
 * the intents started, works the password and pattern dialogs, and checks the activity's
 * preferences. Network tests swap VdNetwork's cached client for one on a MockWebServer and wait
 * for the io-thread reply to reach the main looper. Each test begins from a freshly set-up
 * activity.
 */
package com.zennolix.chatlock.fragment;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolix.chatlock.R;
import com.zennolix.chatlock.activity.MainActivity;
import com.zennolix.chatlock.network.ServiceGeneratorTest;
import com.zennolix.chatlock.network.VdNetwork;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private SharedPreferences prefs;

    @Before
    public void start() {
        // setup runs create, start and resume, so the fragment's view exists before each test.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The same file that prefs() in the fragment uses, so assertions see what the fragment
        // saved.
        prefs = activity.getPreferences(Context.MODE_PRIVATE);
    }

    /** Idles after each click: ButterKnife's debouncing drops a click until the looper has run. */
    private void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent clickRow(int id) {
        click(activity.findViewById(id));
        // Returns null when the click started nothing, such as a row that opens a dialog.
        return shadowOf(activity).getNextStartedActivity();
    }

    private AlertDialog openDialog(int id) {
        clickRow(id);
        // Dialog rows start no activity, so the newest dialog shown is the one this click opened.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private static ViewGroup tapDots(AlertDialog dialog, int... dots) {
        ViewGroup grid = (ViewGroup) shadowOf(dialog).getView();
        for (int dot : dots) {
            // Indices run from 0, so index 0 is dot 1 and index 8 is dot 9.
            grid.getChildAt(dot).performClick();
        }
        return grid;
    }

    private void assertRowViews(int id, String address) {
        Intent intent = clickRow(id);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(address, intent.getDataString());
    }

    /** Puts a client of this machine's server in place of VdNetwork's cached one. */
    private static void serve(MockResponse served) throws Exception {
        // A static field, so set takes null as the instance.
        Field vdApi = VdNetwork.class.getDeclaredField("vdApi");
        vdApi.setAccessible(true);
        vdApi.set(null, ServiceGeneratorTest.client(served, false));
    }

    /** Idles the main looper until the io thread's result has been delivered there. */
    private static void await(BooleanSupplier delivered) throws InterruptedException {
        // Waits at most 500 rounds of 10 ms, about five seconds, before the final assertion fails
        // the test.
        for (int i = 0; i < 500 && !delivered.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(delivered.getAsBoolean());
    }

    @Test
    public void startShowsManifestVersion() {
        assertEquals("Version 1.0", ((TextView) activity.findViewById(R.id.settings_version)).getText().toString());
    }

    @Test
    public void notificationSwitchFlipsAndOutlivesRestart() {
        // One click turns the unset flag on; recreate then builds a new fragment whose view reads
        // the saved flag back.
        clickRow(R.id.btn_show_notification);
        assertTrue(prefs.getBoolean(SettingsFragment.KEY_SHOW_NOTIFICATION, false));
        activity = controller.recreate().get();
        ImageView button = activity.findViewById(R.id.btn_show_notification);
        assertEquals(R.drawable.switch_on, shadowOf(button.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void rateOpensOwnStorePage() {
        assertRowViews(R.id.rate_layout, "market://details?id=com.zennolix.chatlock");
    }

    @Test
    public void shareOffersStoreAddress() {
        // The started intent is the chooser, which carries the share intent as its EXTRA_INTENT.
        Intent share = clickRow(R.id.share_layout).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=com.zennolix.chatlock"));
    }

    @Test
    public void privacyOpensPolicyAddress() {
        assertRowViews(R.id.settings_privacy, activity.getString(R.string.privacy_url));
    }

    @Test
    public void passwordIsSaved() {
        AlertDialog dialog = openDialog(R.id.set_password_layout);
        ((EditText) shadowOf(dialog).getView()).setText("secret");
        // performClick runs the handler set after show, which saves and dismisses.
        dialog.getButton(BUTTON_POSITIVE).performClick();
        assertEquals("secret", prefs.getString(SettingsFragment.KEY_PASSWORD, null));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void patternIsSavedInTapOrderEachDotOnce() {
        AlertDialog dialog = openDialog(R.id.set_pattern_layout);
        // Indices 0, 4, 8, 4, 2 are dots 1, 5, 9, 5, 3; the repeat of 5 is ignored, giving 1593,
        // and dot 5 shows as taken.
        ImageView taken = (ImageView) tapDots(dialog, 0, 4, 8, 4, 2).getChildAt(4);
        assertEquals(R.drawable.dot_taken, shadowOf(taken.getDrawable()).getCreatedFromResId());
        dialog.getButton(BUTTON_POSITIVE).performClick();
        assertEquals("1593", prefs.getString(SettingsFragment.KEY_PATTERN, null));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void emptyPasswordShortPatternAndCancelSaveNothing() {
        AlertDialog password = openDialog(R.id.set_password_layout);
        // With no text the entry is shorter than 1, so only the refusal toast appears.
        password.getButton(BUTTON_POSITIVE).performClick();
        assertEquals(activity.getString(R.string.password_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) shadowOf(password).getView()).setText("secret");
        // Cancel after typing still saves nothing, as the null check below confirms.
        password.getButton(BUTTON_NEGATIVE).performClick();
        assertFalse(password.isShowing());

        AlertDialog pattern = openDialog(R.id.set_pattern_layout);
        // Three dots fall short of the four required, so OK shows the refusal and leaves the
        // dialog open.
        tapDots(pattern, 0, 1, 2);
        pattern.getButton(BUTTON_POSITIVE).performClick();
        assertEquals(activity.getString(R.string.pattern_too_short), ShadowToast.getTextOfLatestToast());
        assertTrue(pattern.isShowing());
        assertNull(prefs.getString(SettingsFragment.KEY_PASSWORD, null));
        assertNull(prefs.getString(SettingsFragment.KEY_PATTERN, null));
    }

    @Test
    public void moreAppsListsServedAppsAndOpensChosenStorePage() throws Exception {
        serve(new MockResponse().setBody("{\"apps\":[{\"name\":\"Notes\",\"package\":\"a.notes\"},{\"name\":\"Photos\",\"package\":\"a.photos\"}]}"));
        clickRow(R.id.get_more_app_layout);
        // The list dialog appears only after the reply crosses from the io thread to the main
        // looper.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog list = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertArrayEquals(new CharSequence[] {"Notes", "Photos"}, list.getItems());
        // Item 1 is the second served app, so its package names the store page.
        list.clickOnItem(1);
        assertEquals("market://details?id=a.photos", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void moreAppsFailuresShowNetworkExceptionMessage() throws Exception {
        // A 500 status, an error body on a 200 reply and a dropped connection each become a
        // NetworkException whose message the toast shows.
        assertMoreAppsToast(new MockResponse().setResponseCode(500), "Error code: 500");
        assertMoreAppsToast(new MockResponse().setBody("{\"error\":{\"message\":\"Try later\"}}"), "Try later");
        assertMoreAppsToast(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START), "Network error happen");
    }

    private void assertMoreAppsToast(MockResponse served, String message) throws Exception {
        serve(served);
        clickRow(R.id.get_more_app_layout);
        // Each call serves a fresh client, and waiting on the exact text tells the three toasts
        // apart.
        await(() -> message.equals(ShadowToast.getTextOfLatestToast()));
    }
}
