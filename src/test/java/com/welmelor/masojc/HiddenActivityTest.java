/*
 * Robolectric tests of the hidden settings screen, reached by long-clicking tv1, which stores the
 * seconds in one Msi under oneMasojc. Each test checks the stored float directly and checks its
 * effect through a one-hour conversion on the main screen, which gives 3600 divided by that
 * setting.
 */
package com.welmelor.masojc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HiddenActivityTest {

    /**
     * Same preferences file the activities use, so the test sees what they write.
     */
    private final SharedPreferences sp = RuntimeEnvironment.getApplication()
            .getSharedPreferences("com.welmelor.masojc", Context.MODE_PRIVATE);

    /**
     * Enters one hour and converts it; with 50 s per Msi this gives 3600 / 50 = 72.0.
     */
    private String hourInMsi(MainActivity a) {
        ((EditText) a.findViewById(R.id.eth)).setText("1");
        a.findViewById(R.id.hmstomsi).performClick();
        return ((EditText) a.findViewById(R.id.etmsi)).getText().toString();
    }

    @Test
    public void hiddenScreenSetsSecondsPerMsi() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.tv1).performLongClick();
        Intent started = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(HiddenActivity.class.getName(), started.getComponent().getClassName());

        // Main stays paused while the hidden screen edits the setting and is resumed below, after
        // which its conversion uses the new value.
        main.pause();
        HiddenActivity h = Robolectric.buildActivity(HiddenActivity.class, started).setup().get();
        EditText et = h.findViewById(R.id.hiddenet);
        assertEquals("100.0", et.getText().toString());
        et.setText("50");
        h.findViewById(R.id.setmsi).performClick();
        assertEquals(50f, sp.getFloat("oneMasojc", 0), 0);
        // An empty field is ignored and the stored 50 stays.
        et.setText("");
        h.findViewById(R.id.setmsi).performClick();
        assertEquals(50f, sp.getFloat("oneMasojc", 0), 0);

        main.resume();
        assertEquals("72.0", hourInMsi(main.get()));

        h.findViewById(R.id.getdefmsi).performClick();
        assertEquals("100.0", et.getText().toString());
        assertEquals(100f, sp.getFloat("oneMasojc", 0), 0);
    }

    @Test
    public void versionCheckResetsOnlyUnderAnotherVersion() {
        // A stored version of 0 makes setup drop the stored 50 and fall back to 100 s per Msi, so
        // one hour gives 36.0.
        sp.edit().putInt("version", 0).putFloat("oneMasojc", 50).commit();
        assertEquals("36.0", hourInMsi(Robolectric.buildActivity(MainActivity.class).setup().get()));

        // Version is left alone here, and this time the stored 50 survives setup, giving 72.0.
        sp.edit().putFloat("oneMasojc", 50).commit();
        assertEquals("72.0", hourInMsi(Robolectric.buildActivity(MainActivity.class).setup().get()));
    }
}
