/*
 * Displays the instruction screen; its back button closes the activity and returns to the screen
 * below it.
 */
package com.calrenor.finderandmetaldetector.instructions;

import android.os.Bundle;
import android.view.View;

import core.BaseActivity;
import core.LayoutRes;
import core.ViewIds;

public class Instruction extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_instruction);

        // The layout must contain a view with this id, or findViewById returns null and the
        // setOnClickListener call throws.
        findViewById(ViewIds.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                finish();
            }
        });

    }
}
