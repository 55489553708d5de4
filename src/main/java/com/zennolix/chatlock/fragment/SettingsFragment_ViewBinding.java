/*
 * Connects a SettingsFragment to its layout. The constructor looks up required views by id in the
 * source view, stores two of them in fields on the target, and attaches debouncing click listeners
 * that forward taps to the target's click methods. unbind undoes all of this. Each view that has a
 * listener is also kept in a private field so that unbind can detach the listener. unbind works
 * only once: it clears target and then refuses any later call.
 */
package com.zennolix.chatlock.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennolix.chatlock.R;

public class SettingsFragment_ViewBinding<T extends SettingsFragment> implements Unbinder {
    protected T target;
    /**
     * Kept only so that unbind can remove this view's click listener; the same holds for the other
     * view fields below.
     */
    private View viewBtnShowNotification;
    private View viewRateLayout;
    private View viewShareLayout;
    private View viewGetMoreAppLayout;
    private View viewSetPasswordLayout;
    private View viewSetPatternLayout;
    private View viewSettingsPrivacy;

    @UiThread
    public SettingsFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // If the id is not in the source layout, or the view is not a TextView, this fails with an
        // exception whose message uses the quoted field description.
        target.mVersionText = Utils.findRequiredViewAsType(source, R.id.settings_version, "field 'mVersionText'", TextView.class);
        // This view is looked up once and then cast, because it serves both as a field and as a
        // click target; the description string names both uses.
        view = Utils.findRequiredView(source, R.id.btn_show_notification, "field 'mBtnShowNotification' and method 'clickBtnShowNotification'");
        target.mBtnShowNotification = Utils.castView(view, R.id.btn_show_notification, "field 'mBtnShowNotification'", ImageView.class);
        viewBtnShowNotification = view;
        // The debouncing listener ignores a second click that arrives before the first one has
        // been reset, so a quick double tap calls the handler only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickBtnShowNotification(clickedView);
            }
        });
        // This layout needs only a click method, so the view is not cast or stored on the target.
        view = Utils.findRequiredView(source, R.id.rate_layout, "method 'clickBtnRate'");
        viewRateLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickBtnRate(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.share_layout, "method 'clickBtnShare'");
        viewShareLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickBtnShare(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.get_more_app_layout, "method 'clickBtnMoreApp'");
        viewGetMoreAppLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickBtnMoreApp(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.set_password_layout, "method 'clickBtnSetPassword'");
        viewSetPasswordLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickBtnSetPassword(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.set_pattern_layout, "method 'clickBtnSetPattern'");
        viewSetPatternLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickBtnSetPattern(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.settings_privacy, "method 'clickBtnPrivacy'");
        viewSettingsPrivacy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickBtnPrivacy(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind reaches this guard because target was set to null at the end of the
        // first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing the fields stops the fragment from holding views after they are torn down.
        target.mVersionText = null;
        target.mBtnShowNotification = null;

        // Removing each listener drops the anonymous listener's reference to the target, so the
        // views no longer keep the fragment reachable.
        viewBtnShowNotification.setOnClickListener(null);
        viewBtnShowNotification = null;
        viewRateLayout.setOnClickListener(null);
        viewRateLayout = null;
        viewShareLayout.setOnClickListener(null);
        viewShareLayout = null;
        viewGetMoreAppLayout.setOnClickListener(null);
        viewGetMoreAppLayout = null;
        viewSetPasswordLayout.setOnClickListener(null);
        viewSetPasswordLayout = null;
        viewSetPatternLayout.setOnClickListener(null);
        viewSetPatternLayout = null;
        viewSettingsPrivacy.setOnClickListener(null);
        viewSettingsPrivacy = null;

        // This is cleared last, after every field has been used, so any later unbind call hits the
        // guard above.
        this.target = null;
    }
}
