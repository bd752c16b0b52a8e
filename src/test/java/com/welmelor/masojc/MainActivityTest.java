/*
 * Robolectric tests of the main screen: a clock in Msi, a stopwatch shown as h:mm:ss,mmm and in
 * Msi, conversion both ways between the hour, minute and second fields and the Msi field, and
 * range checks on the minutes field. The tests run the main looper by hand, so the screen's posted
 * updates run only when idled. They move the stopwatch by rewriting the activity's startTime
 * instead of waiting. One Msi is 100 seconds throughout.
 */
package com.welmelor.masojc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
    private final MainActivity a = c.get();

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Expected clock text: take the seconds into the UTC day, shift them one hour ahead, wrap,
     * then divide by 100. For example, 23:30 UTC is 84600 s, which becomes 1800 s and shows as
     * 18.0 Msi.
     */
    private static String clock(long ms) {
        return String.format("%06f Msi", ((ms / 1000 % 86400 + 3600) % 86400) / 100f);
    }

    @Test
    public void clockShowsShiftedTimeOfDayInMsi() {
        long before = System.currentTimeMillis();
        // Advancing the looper 100 ms runs the clock update, which may read the time anywhere in
        // that window, so either end may match.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        long after = System.currentTimeMillis();
        String shown = text(R.id.tvclock);
        assertTrue(shown, shown.equals(clock(before)) || shown.equals(clock(after)));
    }

    @Test
    public void stopwatchCountsHoldsAndResets() {
        a.findViewById(R.id.timerstart).performClick();
        // Backdates the start by 3723 s, that is 1:02:03, which is 37.23 Msi.
        a.startTime = System.currentTimeMillis() - 3723000;
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text(R.id.tvtimerhms), text(R.id.tvtimerhms).startsWith("1:02:03,"));
        assertEquals(String.format("%06f Msi", 37.23f), text(R.id.tvtimermsi));

        // A pause and resume keeps the stopwatch running; a further 60 s shift shows 1:03:03.
        c.pause().resume();
        a.startTime -= 60000;
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text(R.id.tvtimerhms), text(R.id.tvtimerhms).startsWith("1:03:03,"));

        a.findViewById(R.id.timerstop).performClick();
        String held = text(R.id.tvtimerhms);
        // After stop, two seconds of idling must not change the held text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(held, text(R.id.tvtimerhms));

        a.findViewById(R.id.timerreset).performClick();
        assertEquals("0:00:00,000", text(R.id.tvtimerhms));
        assertEquals("0,000000 Msi", text(R.id.tvtimermsi));
    }

    @Test
    public void hmsToMsi() {
        ((EditText) a.findViewById(R.id.eth)).setText("1");
        a.findViewById(R.id.hmstomsi).performClick();
        assertEquals("36.0", text(R.id.etmsi));

        ((EditText) a.findViewById(R.id.eth)).setText("");
        // An empty hour field counts as zero.
        a.findViewById(R.id.hmstomsi).performClick();
        assertEquals("0.0", text(R.id.etmsi));
    }

    @Test
    public void msiToHmsKeepsExactValues() {
        ((EditText) a.findViewById(R.id.etmsi)).setText("0.53");
        // 0.53 Msi is 53 s; the Msi field keeps its typed text rather than a float-rounded value.
        a.findViewById(R.id.msitohms).performClick();
        assertEquals("0 0 53 0.53", text(R.id.eth) + " " + text(R.id.etm) + " " + text(R.id.ets) + " " + text(R.id.etmsi));

        ((EditText) a.findViewById(R.id.etmsi)).setText("37.23");
        a.findViewById(R.id.msitohms).performClick();
        assertEquals("1 2 3 37.23", text(R.id.eth) + " " + text(R.id.etm) + " " + text(R.id.ets) + " " + text(R.id.etmsi));
    }

    @Test
    public void minutesFieldKeepsItsRange() {
        EditText etm = a.findViewById(R.id.etm);
        // Values above 59 are refused and the edit undone, whether typed whole or formed by an
        // insert such as 9 before 5.
        etm.setText("60");
        assertEquals("", text(R.id.etm));
        etm.setText("5");
        etm.getText().insert(0, "9");
        assertEquals("5", text(R.id.etm));
        etm.setText("59");
        assertEquals("59", text(R.id.etm));
    }
}
