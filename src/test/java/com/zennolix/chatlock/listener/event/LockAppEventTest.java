/*
 * Checks that LockAppEvent.post delivers one event with the given package name, selection flag and
 * tab position to a subscriber on the default EventBus.
 */
package com.zennolix.chatlock.listener.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LockAppEventTest {
    private LockAppEvent received;

    @Subscribe
    public void onLockAppEvent(LockAppEvent event) {
        received = event;
    }

    @Test
    public void postReachesDefaultBusSubscriber() {
        EventBus.getDefault().register(this);
        // With the default posting mode delivery runs on the calling thread, so received is set
        // before unregister.
        LockAppEvent.post("com.example.chat", true, 2);
        EventBus.getDefault().unregister(this);

        assertEquals("com.example.chat", received.getPackageName());
        assertTrue(received.isSelected());
        assertEquals(2, received.getTabPosition());
    }
}
