/*
 * Unlocks one premium theme for the detector named in the launching intent's "detectortype" and
 * "theamnumber" extras. Unlock saves the theme number as a string in the "theams" preferences,
 * under "standard" or "layout2". It then passes the next intent to Pasa_N_Ac, which shows an
 * interstitial before starting it. Close goes straight back to the detector. Only the exact type
 * "mainactivity" counts as standard; null or any other value picks the round detector.
 */
package com.calrenor.finderandmetaldetector;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.calrenor.finderandmetaldetector.roundshape.loading;
import com.calrenor.finderandmetaldetector.standardtype.adhelper.Pasa_N_Ac;

/**
 * Unlocks a premium theme ("theamnumber") of the detector named by "detectortype": "mainactivity"
 * is the standard detector, any other type the round one.
 */
public class PremiumRewarded extends AppCompatActivity {

    private String detectorType;
    private int themeNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium_rewarded);
        detectorType = getIntent().getStringExtra("detectortype");
        // A missing "theamnumber" extra gives 0.
        themeNumber = getIntent().getIntExtra("theamnumber", 0);
        findViewById(R.id.unlock_button).setOnClickListener(v -> unlock());
        findViewById(R.id.buy_button).setOnClickListener(v -> Pasa_N_Ac.showPurchaseScreen(this));
        findViewById(R.id.close_button).setOnClickListener(v -> {
            startActivity(detectorIntent());
            finish();
        });
    }

    private boolean isStandard() {
        return "mainactivity".equals(detectorType);
    }

    private Intent detectorIntent() {
        if (isStandard()) {
            return new Intent(this, com.calrenor.finderandmetaldetector.standardtype.MainActivity.class);
        }
        return new Intent(this, com.calrenor.finderandmetaldetector.roundshape.MainActivity.class)
                .putExtra("detectortype", detectorType);
    }

    private void unlock() {
        getSharedPreferences("theams", MODE_PRIVATE).edit()
                .putString(isStandard() ? "standard" : "layout2", String.valueOf(themeNumber)).apply();
        // The standard detector opens directly. The round detector goes through the loading screen
        // instead, which receives both the type and the theme number as extras.
        Intent next = isStandard() ? detectorIntent() : new Intent(this, loading.class)
                .putExtra("detectortype", detectorType).putExtra("theamnumber", themeNumber);
        Pasa_N_Ac.showInterstitialAndStart(this, next);
    }
}
