/*
 * Converts times between hours, minutes, seconds and Msi, where one Msi is oneMasojc seconds. It
 * also runs a stopwatch and a clock shown in Msi. Both are Runnables that repost themselves on
 * mHandler: tRunnable measures from startTime every 11 ms, and cRunnable reads the wall clock
 * every 100 ms. onPause removes both. onResume reloads oneMasojc from preferences before posting
 * them again, so a value changed in HiddenActivity applies on return.
 */
package com.welmelor.masojc;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Date;

public class MainActivity extends AppCompatActivity {

    private EditText eth;
    private EditText etm;
    private EditText ets;
    private EditText etmsi;
    private TextView tvthms;
    private TextView tvtmsi;
    int h, m, s;
    float msi;
    float oneMasojc;
    /**
     * Wall-clock millis at start or reset; tRunnable shows the time since then.
     */
    long startTime = 0;
    // True until the stopwatch is first started, so onResume does not start it.
    boolean isPaused = true;

    Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Runs before getOneMasojc, so after a version change the stored value has already been
        // replaced with defMsi.
        checkVersion();

        oneMasojc = getOneMasojc();

        etmsi = findViewById(R.id.etmsi);

        eth = findViewById(R.id.eth);
        etm = findViewById(R.id.etm);
        ets = findViewById(R.id.ets);
        tvthms = findViewById(R.id.tvtimerhms);
        tvtmsi = findViewById(R.id.tvtimermsi);

        findViewById(R.id.timerstart).setOnClickListener(v -> {
            startTime = System.currentTimeMillis();
            isPaused=false;
            mHandler.postDelayed(tRunnable,0);
        });
        findViewById(R.id.timerstop).setOnClickListener(v -> {
            mHandler.removeCallbacks(tRunnable);
            isPaused=true;
        });
        findViewById(R.id.timerreset).setOnClickListener(v -> {
            // Resetting while running moves the start point, so the display counts from zero on
            // the next tick. While stopped, no tick will follow, so the texts are cleared by hand.
            startTime = System.currentTimeMillis();
            if(isPaused) {
                tvthms.setText("0:00:00,000");
                tvtmsi.setText("0,000000 Msi");
            }
        });

        // Hours are bounded only by int range; minutes and seconds by 0..59.
        eth.setFilters(new InputFilter[]{new InputFilterMinMax("0", String.valueOf(Integer.MAX_VALUE))});
        etm.setFilters(new InputFilter[]{new InputFilterMinMax("0", "59")});
        ets.setFilters(new InputFilter[]{new InputFilterMinMax("0", "59")});

        findViewById(R.id.hmstomsi).setOnClickListener(v -> {
            // The leading "0" turns an empty field into 0 instead of a parse error, and "12"
            // becomes "012", still 12.
            h = Integer.parseInt("0"+eth.getText().toString());
            m = Integer.parseInt("0"+etm.getText().toString());
            s = Integer.parseInt("0"+ets.getText().toString());

            etmsi.setText(String.valueOf(hmstomsi(h,m,s)));
        });

        findViewById(R.id.msitohms).setOnClickListener(v -> {
            // Same "0" prefix, so ".5" becomes "0.5".
            msi = Float.parseFloat("0"+etmsi.getText().toString());

            // msitohms also rewrites etmsi with the Msi value of the rounded result.
            eth.setText(String.valueOf(msitohms(msi)[0]));
            etm.setText(String.valueOf(msitohms(msi)[1]));
            ets.setText(String.valueOf(msitohms(msi)[2]));
        });

        findViewById(R.id.tv1).setOnLongClickListener(v -> {
            startActivity(new Intent(MainActivity.this, HiddenActivity.class));
            return true;
        });

    }

    private float getOneMasojc() {
        SharedPreferences sp = getSharedPreferences("com.welmelor.masojc",MODE_PRIVATE);
        return sp.getFloat("oneMasojc",getResources().getInteger(R.integer.defMsi));
    }

    private void checkVersion() {
        SharedPreferences sp = getSharedPreferences("com.welmelor.masojc",MODE_PRIVATE);

        // A missing version reads as 0, so a first run also writes the defaults.
        if(sp.getInt("version",0)!=getResources().getInteger(R.integer.version)) {
            SharedPreferences.Editor e = getSharedPreferences("com.welmelor.masojc",MODE_PRIVATE).edit();

            e.putFloat("oneMasojc",getResources().getInteger(R.integer.defMsi));
            e.putInt("version",getResources().getInteger(R.integer.version));

            e.apply();

            // apply updates the in-memory values at once, so this second call sees the new version
            // and returns.
            checkVersion();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mHandler.removeCallbacks(tRunnable);
        mHandler.removeCallbacks(cRunnable);
    }

    @Override
    public void onResume() {
        oneMasojc = getOneMasojc();
        mHandler.postDelayed(cRunnable, 0);
        // onPause stopped the ticks; a running stopwatch goes on from its start point.
        if(!isPaused) {
            mHandler.postDelayed(tRunnable, 0);
        }
        super.onResume();
    }

    Runnable tRunnable = new Runnable() {
        @Override
        public void run() {
            final long timerTimeInMs = System.currentTimeMillis() - startTime;
            // Example: 3725500 ms gives 3725 s, 62 min and 1 h, then 5 s and 2 min after the
            // modulo steps, shown as 1:02:05,500.
            int timerTimeInS = (int) (timerTimeInMs / 1000);
            int timerTimeInM = timerTimeInS / 60;
            int timerTimeInH = timerTimeInM / 60;
            timerTimeInS = timerTimeInS % 60;
            timerTimeInM = timerTimeInM % 60;
            // Only whole seconds go into the Msi value, so it changes once a second while the
            // millisecond text changes each tick.
            final float timerTimeInMsi = hmstomsi(timerTimeInH,timerTimeInM,timerTimeInS);

            tvthms.setText(String.format("%d:%02d:%02d,%03d",timerTimeInH,
                    timerTimeInM,timerTimeInS,timerTimeInMs%1000));

            tvtmsi.setText(String.format("%06f Msi",timerTimeInMsi));

            mHandler.postDelayed(this,11);
        }
    };

    Runnable cRunnable = new Runnable() {
        @Override
        public void run() {
            // Seconds since the epoch; the modulo steps below give the UTC hour, minute and
            // second.
            int clockTimeInSFromStart = (int) (new Date().getTime() / 1000);
            int clockTimeInMFromStart = clockTimeInSFromStart / 60;
            int clockTimeInHFromStart = clockTimeInMFromStart / 60;
            clockTimeInSFromStart = clockTimeInSFromStart % 60;
            clockTimeInMFromStart = clockTimeInMFromStart % 60;
            clockTimeInHFromStart = clockTimeInHFromStart%24;

            // hour of day is taken from UTC and shifted by one hour, wrapping back to 0 after 23
            float clockTimeInMsi = hmstomsi((clockTimeInHFromStart+1)%24,clockTimeInMFromStart,clockTimeInSFromStart);

            TextView tvClock = findViewById(R.id.tvclock);

            tvClock.setText(String.format("%06f Msi",clockTimeInMsi));

            mHandler.postDelayed(this,100);
        }
    };

    float hmstomsi(long hh, long mm, long ss) {
        // Total seconds divided by seconds per Msi; if oneMasojc were 100, 1:00:00 is 3600 s and
        // gives 36.0.
        return ((hh*3600)+(mm*60)+ss)/(oneMasojc);
    }

    int[] msitohms(float msi) {
        int hh;
        int mm;
        int ss;
        // Rounded to whole seconds, so float error does not drop a second from exact values.
        float timeInSeconds = Math.round(msi*(oneMasojc));

        // Example with oneMasojc at 100 and msi 36.61: 3661 s gives 1 h, the 61 s left give 1 min,
        // and 1 s remains.
        hh = (int) (timeInSeconds/3600);
        mm = (int) ((timeInSeconds-(hh*3600))/60);
        ss = (int) (timeInSeconds-((hh*3600)+(mm*60)));
        etmsi.setText(String.valueOf(hmstomsi(hh,mm,ss)));

        return new int[]{hh, mm, ss};
    }
}
