/*
 * The home screen: each button in activity_home starts one screen, and back goes to Thanks. Each
 * intent is built once in onCreate, and open makes every tap start that same intent. roundDetector
 * opens the round detector with a "detectortype" extra of "digital" or "grapgh", spelled exactly
 * as the tests expect.
 */
package com.calrenor.finderandmetaldetector;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.calrenor.finderandmetaldetector.instructions.Instruction;
import com.calrenor.finderandmetaldetector.roundshape.graphActivity;
import com.calrenor.finderandmetaldetector.standardtype.Splash_Activity;

/**
 * Home screen: opens each detector, the instructions and the premium screen.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        open(R.id.standard_button, new Intent(this, Splash_Activity.class));
        open(R.id.digital_button, roundDetector("digital"));
        open(R.id.graph_button, roundDetector("grapgh"));
        open(R.id.gauge_button, new Intent(this, graphActivity.class));
        open(R.id.instruction_button, new Intent(this, Instruction.class));
        open(R.id.premium_button, new Intent(this, premiumActivity.class));
    }

    private Intent roundDetector(String type) {
        return new Intent(this, com.calrenor.finderandmetaldetector.roundshape.MainActivity.class)
                .putExtra("detectortype", type);
    }

    private void open(int buttonId, Intent intent) {
        findViewById(buttonId).setOnClickListener(v -> startActivity(intent));
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, Thanks.class));
        // Finishing after starting Thanks removes home from the back stack, so back from Thanks
        // does not return here.
        finish();
    }
}
