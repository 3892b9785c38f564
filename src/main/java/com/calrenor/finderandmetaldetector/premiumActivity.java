/*
 * Shows the premium offer screen. Its buy button hands this activity to
 * Pasa_N_Ac.showPurchaseScreen, and its close button finishes the activity.
 */
package com.calrenor.finderandmetaldetector;

import android.os.Bundle;
import android.view.View;

import com.calrenor.finderandmetaldetector.standardtype.adhelper.Pasa_N_Ac;

import core.BaseActivity;
import core.LayoutRes;

import databinding.PremiumBinding;

public class premiumActivity extends BaseActivity {


    /**
     * Assigned in onCreate; buyButton and closeButton are read from the inflated layout.
     */
    PremiumBinding binding;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_premium);

       binding=PremiumBinding.inflate(getLayoutInflater());
       setContentView(binding.getRoot());


        // premiumActivity.this is needed because a plain this inside the anonymous listener refers
        // to the listener, not the activity.
        binding.buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Pasa_N_Ac.showPurchaseScreen(premiumActivity.this);
            }
        });

        binding.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });


    }


}
