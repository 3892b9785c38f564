/*
 * Shows the thanks screen, then closes it by itself about two seconds later.
 */
package com.calrenor.finderandmetaldetector;

import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import core.LayoutRes;

public class Thanks extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_thanks);


        // postDelayed takes milliseconds, so finish runs about 2000 ms after onCreate, on the
        // looper of the thread that built the Handler.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 2000);
    }
}
