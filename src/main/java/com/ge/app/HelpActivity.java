/*
 * Shows a WebView page whose URL and title come from the "fileName" and "title" intent extras, and
 * closes with a slide-back animation.
 */
package com.ge.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ge.R;

public class HelpActivity extends AppCompatActivity {

    /**
     * Replaced in onCreate by the title extra, which is null when the sender put none.
     */
    String title = "Help";
    String fileName = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_help);

        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);

        Intent intent = getIntent();
        fileName = intent.getStringExtra("fileName");
        title = intent.getStringExtra("title");

        // With no title extra the label keeps whatever text the layout gives it.
        if(title!=null) {
            TextView titleLabel = findViewById(R.id.titlelabel);
            if (titleLabel != null) {
                titleLabel.setText(title);
            }
        }

        WebView webView = findViewById(R.id.webView);
        if (webView != null && fileName!=null) {
            webView.loadUrl(fileName);
        }

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleManager.onAttach(newBase));
    }

    public void onCloseAction(View view) {
        finish();
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
    }

}
