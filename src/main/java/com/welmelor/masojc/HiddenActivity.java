/*
 * Edits the stored oneMasojc value that MainActivity uses as seconds per Msi, kept in the app's
 * private preferences file. The field starts with the saved value. One button reloads it, one
 * saves the typed text and one resets it to the defMsi resource. MainActivity reads the new value
 * on its next onResume.
 */
package com.welmelor.masojc;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;

public class HiddenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hidden);

        final SharedPreferences sp = getSharedPreferences("com.welmelor.masojc",MODE_PRIVATE);
        final EditText hiddenet = findViewById(R.id.hiddenet);

        // Falls back to 0 when nothing is saved, unlike getOneMasojc, which falls back to defMsi.
        hiddenet.setText(String.valueOf(sp.getFloat("oneMasojc",0)));

        findViewById(R.id.getmsi).setOnClickListener(v -> {
            // Reads the stored value again, so any unsaved typing in the field is overwritten.
            final float msi = getOneMasojc();
            hiddenet.setHint(String.valueOf(msi));
            hiddenet.setText(String.valueOf(msi));
        });

        findViewById(R.id.setmsi).setOnClickListener(v -> {
            final SharedPreferences.Editor e = sp.edit();
            // Empty or non-numeric text is not saved.
            final float msi;
            try {
                msi = Float.parseFloat(hiddenet.getText().toString());
            } catch (NumberFormatException ex) {
                return;
            }
            e.putFloat("oneMasojc",msi);
            e.apply();
        });

        findViewById(R.id.getdefmsi).setOnClickListener(v -> {
            // The integer resource is widened to float, then saved and shown at once.
            final float msi = getResources().getInteger(R.integer.defMsi);
            final SharedPreferences.Editor e = sp.edit();
            e.putFloat("oneMasojc",msi);
            e.apply();
            hiddenet.setHint(String.valueOf(msi));
            hiddenet.setText(String.valueOf(msi));
        });

    }

    public float getOneMasojc() {
        SharedPreferences sp = getSharedPreferences("com.welmelor.masojc",MODE_PRIVATE);
        return sp.getFloat("oneMasojc",getResources().getInteger(R.integer.defMsi));
    }

}
