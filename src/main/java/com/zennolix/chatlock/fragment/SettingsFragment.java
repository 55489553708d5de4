/*
 * Runs the settings screen: ButterKnife binds each row's click handler, which writes to the
 * activity's private preferences, starts an outside activity or opens a dialog. The notification
 * switch, the password and the pattern all go through prefs(). Suggested apps are fetched on an io
 * thread and shown on the main thread as a list whose choice opens a store page. Password and
 * pattern entry share showSaveDialog, which stays open until an entry is long enough or is
 * cancelled.
 */
package com.zennolix.chatlock.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zennolix.chatlock.R;
import com.zennolix.chatlock.listener.DialogListener;
import com.zennolix.chatlock.network.VdNetwork;
import com.zennolix.chatlock.network.error.NetworkException;
import com.zennolix.chatlock.network.response.SuggestedAppResponse;

import java.util.List;
import java.util.function.Supplier;

import rx.schedulers.Schedulers;

/**
 * The settings screen. ButterKnife.bind runs the checked-in SettingsFragment_ViewBinding.
 */
public class SettingsFragment extends Fragment {
    /**
     * Preference keys: a boolean flag, then two saved strings.
     */
    public static final String KEY_SHOW_NOTIFICATION = "show_notification";
    public static final String KEY_PASSWORD = "password";
    public static final String KEY_PATTERN = "pattern";

    @BindView(R.id.settings_version)
    TextView mVersionText;
    @BindView(R.id.btn_show_notification)
    ImageView mBtnShowNotification;

    private Unbinder mUnbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        // Kept so onDestroyView can drop the bound views when the view goes while the fragment
        // lives on.
        mUnbinder = ButterKnife.bind(this, view);
        try {
            String versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
            mVersionText.setText(getString(R.string.settings_version, versionName));
        } catch (PackageManager.NameNotFoundException ignored) {
            // The app always finds its own package.
        }
        // Runs on every new view, so a recreated screen shows the saved switch state.
        showNotificationState();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
    }

    /**
     * getPreferences names the file after the host activity's class, so these values sit in that
     * activity's own file.
     */
    private SharedPreferences prefs() {
        return getActivity().getPreferences(Context.MODE_PRIVATE);
    }

    private void showNotificationState() {
        // An unset flag reads false, so the switch starts off.
        boolean on = prefs().getBoolean(KEY_SHOW_NOTIFICATION, false);
        mBtnShowNotification.setImageResource(on ? R.drawable.switch_on : R.drawable.switch_off);
    }

    private void openStorePage(String packageName) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    }

    @OnClick(R.id.btn_show_notification)
    void clickBtnShowNotification(View view) {
        // apply updates memory at once and disk later, so the next line already sees the flipped
        // value.
        prefs().edit().putBoolean(KEY_SHOW_NOTIFICATION, !prefs().getBoolean(KEY_SHOW_NOTIFICATION, false)).apply();
        showNotificationState();
    }

    @OnClick(R.id.rate_layout)
    void clickBtnRate(View view) {
        openStorePage(getActivity().getPackageName());
    }

    @OnClick(R.id.share_layout)
    void clickBtnShare(View view) {
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text, getActivity().getPackageName()));
        startActivity(Intent.createChooser(share, getString(R.string.share)));
    }

    @OnClick(R.id.get_more_app_layout)
    void clickBtnMoreApp(View view) {
        // Each click sends a new request and delivers on the main thread by posting through a
        // main-looper Handler. The error path casts to NetworkException, counting on the service's
        // call adapter to turn every failure into one.
        VdNetwork.getVdApi().getSuggestedApp()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.from(new Handler(Looper.getMainLooper())::post))
                .subscribe(response -> showSuggestedApps(response.body().apps),
                        error -> Toast.makeText(getActivity(), ((NetworkException) error).getLocalizedMessageError(getActivity()),
                                Toast.LENGTH_SHORT).show());
    }

    private void showSuggestedApps(List<SuggestedAppResponse.App> apps) {
        // Names keep the list order, so the index which maps back to the same app: tapping the
        // second name opens the page of apps.get(1).
        String[] names = apps.stream().map(app -> app.name).toArray(String[]::new);
        new AlertDialog.Builder(getActivity()).setTitle(R.string.more_apps)
                .setItems(names, (dialog, which) -> openStorePage(apps.get(which).packageName)).show();
    }

    @OnClick(R.id.set_password_layout)
    void clickBtnSetPassword(View view) {
        EditText password = new EditText(getActivity());
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // A minimum length of 1 refuses only an empty password.
        showSaveDialog(R.string.set_password, password, KEY_PASSWORD, password::getText, 1, R.string.password_empty);
    }

    @OnClick(R.id.set_pattern_layout)
    void clickBtnSetPattern(View view) {
        // The dots' numbers, 1 to 9, in the order they were tapped.
        StringBuilder pattern = new StringBuilder();
        GridLayout grid = new GridLayout(getActivity());
        grid.setColumnCount(3);
        // Three columns place dots 1 to 9 row by row, so child i holds dot i + 1.
        for (int i = 1; i <= 9; i++) {
            String number = String.valueOf(i);
            ImageView dot = new ImageView(getActivity());
            dot.setImageResource(R.drawable.dot);
            dot.setOnClickListener(v -> {
                // Single digits make indexOf exact, so a repeated tap is ignored: tapping 1, 5, 9,
                // 5, 3 stores 1593.
                if (pattern.indexOf(number) < 0) {
                    pattern.append(number);
                    dot.setImageResource(R.drawable.dot_taken);
                }
            });
            grid.addView(dot);
        }
        // The supplier returns the live builder, so OK checks and saves all taps made so far;
        // fewer than four dots are refused.
        showSaveDialog(R.string.set_pattern, grid, KEY_PATTERN, () -> pattern, 4, R.string.pattern_too_short);
    }

    @OnClick(R.id.settings_privacy)
    void clickBtnPrivacy(View view) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_url))));
    }

    /**
     * Shows a dialog whose two buttons reach a DialogListener: OK saves the entry under key and
     * closes it, or refuses an entry shorter than minLength with a Toast; Cancel saves nothing.
     */
    private void showSaveDialog(int title, View content, String key, Supplier<CharSequence> entry, int minLength, int refusal) {
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).setTitle(title).setView(content)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
        DialogListener listener = new DialogListener() {
            @Override
            public void onNegativeButton(Dialog alertDialog) {
                alertDialog.dismiss();
            }

            @Override
            public void onPositiveButton(Dialog alertDialog) {
                // Read at press time; a short entry only shows the refusal, leaving the dialog and
                // its input as they were.
                if (entry.get().length() < minLength) {
                    Toast.makeText(getActivity(), refusal, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Saved as a String, so later edits to the field or builder leave the stored value
                // unchanged.
                prefs().edit().putString(key, entry.get().toString()).apply();
                alertDialog.dismiss();
            }
        };
        // Set after show, so that a refused entry leaves the dialog open.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> listener.onPositiveButton(dialog));
        // Cancel only closes; typed text or tapped dots are dropped with the dialog.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(v -> listener.onNegativeButton(dialog));
    }
}
