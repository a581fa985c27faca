/*
 * Shows a static screen from the about layout; the back-press override only defers to the default
 * behaviour, which closes the screen.
 */
package net.britefen.anautocadsimulator.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import net.britefen.anautocadsimulator.R;

public class About extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }
    public void onBackPressed() {

        super.onBackPressed();
    }
}
