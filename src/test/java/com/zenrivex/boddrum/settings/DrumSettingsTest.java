/*
 * Checks the DrumSettings defaults on the fresh preferences Robolectric gives each test, and how
 * unlocked kits are recorded.
 */
package com.zenrivex.boddrum.settings;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DrumSettingsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void defaultsAndUnlockedKits() {
        assertEquals(1, DrumSettings.getCardDrum(context));
        assertEquals(1, DrumSettings.getSelectedStyle(context));
        assertTrue(DrumSettings.isPrioEnabled(context));
        assertFalse(DrumSettings.isAdsRemoved(context));
        assertEquals("", DrumSettings.getUnlockedKits(context));

        // Kit ids are appended in call order with no separator, so 2 then 5 reads back as 25.
        DrumSettings.addUnlockedKit(context, "2");
        DrumSettings.addUnlockedKit(context, "5");
        assertEquals("25", DrumSettings.getUnlockedKits(context));
    }
}
