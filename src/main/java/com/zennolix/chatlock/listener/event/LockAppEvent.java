/*
 * Carries a package name, a selected flag and a tab position over the default EventBus. post
 * builds the event and delivers it to subscribers registered on that bus.
 */
package com.zennolix.chatlock.listener.event;

import org.greenrobot.eventbus.EventBus;

public class LockAppEvent {
    private String packageName;
    private boolean isSelected;
    private int tabPosition;
    /**
     * The state argument is stored as isSelected.
     */
    public LockAppEvent(String packageName, boolean state, int tabPosition) {
        this.packageName = packageName;
        this.isSelected = state;
        this.tabPosition = tabPosition;
    }
    public String getPackageName() {
        return packageName;
    }
    public boolean isSelected() {
        return isSelected;
    }
    public int getTabPosition() {
        return tabPosition;
    }
    /**
     * Sends to EventBus.getDefault(), so a subscriber must register on that same default instance
     * to receive the event.
     */
    public static void post(String packageName,  boolean isSelected, int tabPosition){
        EventBus.getDefault().post(new LockAppEvent(packageName,isSelected, tabPosition));
    }
}
