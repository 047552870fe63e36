/*
 * Hides the system bars at start, lets FullscreenListener react when that state changes, and hands
 * over to MainActivity after a fixed delay.
 */
package com.elvotor.contact;

import app.contact.ui.FullscreenListener;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/** The launcher: a fullscreen splash that opens MainActivity after a second. */
public class SplashActivity extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(4610);
        decorView.setOnSystemUiVisibilityChangeListener(new FullscreenListener(decorView));
        // After 1000 ms the splash starts MainActivity and finishes itself, so Back from the main
        // screen does not return here.
        new Handler().postDelayed(() -> {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }, 1000L);
    }
}
