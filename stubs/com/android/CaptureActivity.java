// Stand-in for the camera QR-code scanner screen com.android.CaptureActivity (a zxing-based scanner
// library): no camera is opened and nothing is decoded. It shows that scanning is not available here;
// a tap closes it.
package com.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setGravity(Gravity.CENTER);
        message.setText("QR code scanning is not available in this build.\nTap to go back.");
        message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(message);
    }
}
