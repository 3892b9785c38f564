/*
 * Shows a loading layout for one second, then opens MainActivity with the same detector type it
 * was given. For theme numbers 2 to 4 it then shows an interstitial through Pasa_N_Ac and stays
 * open; for any other number it finishes and stops the AdManager.
 */
package com.calrenor.finderandmetaldetector.roundshape;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.calrenor.finderandmetaldetector.AdManager;
import com.calrenor.finderandmetaldetector.standardtype.adhelper.Pasa_N_Ac;

import util.LayoutRes;

public class loading
  extends AppCompatActivity
{
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(LayoutRes.activityLoading);
    String detectorTypeExtra = getIntent().getStringExtra("detectortype");
    // A missing "theamnumber" reads as 0, which takes the finish path below.
    final int themeNumber = getIntent().getIntExtra("theamnumber",0);
    Log.d("TAG", "onCreatessssssssssssss: "+themeNumber);

    // Set default if null
    final String detectorType = detectorTypeExtra == null ? "" : detectorTypeExtra;
    // The no-argument Handler posts to the looper of the thread running onCreate, which is the
    // main thread, so the delayed runnable runs there.
    new Handler().postDelayed(new Runnable()
    {
      public void run()
      {
        Intent intent = new Intent(loading.this, MainActivity.class);
        // Pass the same value received in onCreate:
        intent.putExtra("detectortype", detectorType);
        startActivity(intent);
        if(themeNumber==2||themeNumber==3||themeNumber==4)
        {
          Log.d("TAG", "onCreatessssssssssssss: "+themeNumber);
          Pasa_N_Ac.showInterstitialEveryFourth(loading.this, null);

        }
        else
        {
          finish();
          AdManager.getInstance().stop();
        }
      }
    }, 1000L);
  }
}
