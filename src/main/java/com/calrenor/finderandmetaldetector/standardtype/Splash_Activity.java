/*
 * Shows the start screen: a banner slot, a button that opens MainActivity and a button that opens
 * the purchase screen through Pasa_N_Ac. The Back key opens a confirm-exit dialog instead of
 * leaving. onCreate inflates the dialog's view once and keeps it in dialogView. Each Back press
 * then builds a new AlertDialog around that same view. Yes closes the app's activities and No only
 * closes the dialog.
 */
package com.calrenor.finderandmetaldetector.standardtype;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.calrenor.finderandmetaldetector.R;
import com.calrenor.finderandmetaldetector.standardtype.adhelper.Pasa_N_Ac;

public class Splash_Activity extends AppCompatActivity {
    FrameLayout bannerContainer;
    LinearLayout dialogContent;
    Button mainButton, adButton;
    View dialogView;

    private void showExitDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        // A View may have only one parent, so the view is detached from any earlier dialog that
        // still holds it. Otherwise attaching it to the new dialog throws IllegalStateException.
        if (dialogView.getParent() != null) {
            ((ViewGroup) dialogView.getParent()).removeView(dialogView);
        }
        dialogBuilder.setView(dialogView);
        final AlertDialog alertDialog = dialogBuilder.create();
        if (alertDialog.getWindow() != null) {
            // ColorDrawable(0) is fully transparent (ARGB all zero), so only the inflated layout's
            // own background is visible, not the default dialog frame.
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        // Listeners are set again on every show because each call creates a new AlertDialog, and
        // the lambdas must capture that instance.
        dialogView.findViewById(R.id.callYes).setOnClickListener(v -> exitApp(alertDialog, v));
        dialogView.findViewById(R.id.callNo).setOnClickListener(v -> dismissDialog(alertDialog, v));
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    private void exitApp(AlertDialog dialog, View v) {
        dialog.dismiss();
        dialog.cancel();
        // finishAffinity finishes this activity and every activity below it in the current task
        // that shares its affinity.
        finishAffinity();
    }

    private static void dismissDialog(AlertDialog dialog, View v) {
        dialog.dismiss();
        dialog.cancel();
    }

    private void onAdButtonClick(View v) {
        Pasa_N_Ac.showPurchaseScreen(Splash_Activity.this);
    }

    private void onMainButtonClick(View v) {
        openMainActivity();
    }

    private void openMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        bannerContainer = findViewById(R.id.BannerContainer);
        Pasa_N_Ac.attachBanner(bannerContainer);

        // Inflated with a null parent so it can later be placed into whichever dialog shows it;
        // the XML root's layout params are not applied as a result.
        dialogView = getLayoutInflater().inflate(R.layout.exit_dialog, null);
        dialogContent = dialogView.findViewById(R.id.exit_dlg_content);

        adButton = findViewById(R.id.purchaseButton);
        adButton.setOnClickListener(this::onAdButtonClick);

        mainButton = findViewById(R.id.Openn);
        mainButton.setOnClickListener(this::onMainButtonClick);
    }
}
