/*
 * Walks the user through eight numbered setup images and offers a shortcut to enable or pick this
 * keyboard. currentStep is the only state. The previous and next handlers move it within 1..8 and
 * then call openImageStep, which loads the matching drawable on a background task and refreshes
 * the step label and button states. openSetup is static, so other screens can start the same
 * enable-or-pick flow with any Context.
 */
package com.ge.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ge.R;
import com.ge.keypad.support.SupportMethods;

public class ActivationActivity extends AppCompatActivity {

    /**
     * One-based index of the image on screen; previousTapped and nextTapped keep it between 1 and
     * 8.
     */
    private int currentStep = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_activation);
        // Slides in from the right; onCloseAction plays the mirror animation on exit.
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);

        // Shows step 1 on first launch, since currentStep starts at 1.
        openImageStep();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleManager.onAttach(newBase));
    }

    public void onActivartionAction(View view) {
        openSetup(this);
    }

    // Shows the keyboard picker if this keyboard is already enabled, otherwise opens the input method settings.
    public static void openSetup(Context context) {
        String packageName = context.getPackageName();
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean enabled = false;
        // A package counts as enabled when any enabled input method belongs to it; with no
        // InputMethodManager the loop is skipped and the settings screen opens instead.
        if (imm != null) {
            for (InputMethodInfo info : imm.getEnabledInputMethodList()) {
                if (info.getPackageName().equals(packageName)) {
                    enabled = true;
                    break;
                }
            }
        }
        if (enabled) {
            // imm cannot be null here because enabled is only set inside the null check above.
            imm.showInputMethodPicker();
        } else {
            Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
            context.startActivity(intent);
        }
    }

    public void onCloseAction(View view) {
        finish();
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
    }

    public void previousTapped(View view) {
        if (currentStep>1) {
            currentStep--;
            openImageStep();
        }
    }

    private void openImageStep() {
        SupportMethods.playClick(this, true,false);
        ImageView imageView = findViewById(R.id.imageView);
        // The drawable is loaded off the main thread, and the task holds the ImageView only
        // through a WeakReference, so a closed screen is not kept alive by it.
        new BitmapWorkerTask(imageView, this).execute(getDrawableId(currentStep));
        TextView stepLabel = findViewById(R.id.stepCount);
        // For step 3 the label reads the localized step word, a space, then "3/8".
        stepLabel.setText(getString(R.string.step)+" "+currentStep+"/8");

        Button previous = findViewById(R.id.previous);
        // Disabling the buttons at the ends matches the bounds checks in previousTapped and
        // nextTapped.
        previous.setEnabled(currentStep>1);

        Button next = findViewById(R.id.next);
        next.setEnabled(currentStep<8);
    }

    public void nextTapped(View view) {
        if (currentStep<8) {
            currentStep++;
            openImageStep();
        }
    }

    private int getDrawableId(int step) {
        // Any step outside 1..8 falls through every branch and keeps step1.
        int id = R.drawable.step1;
        if (step==1)
            id = R.drawable.step1;
        else if (step==2)
            id = R.drawable.step2;
        else if (step==3)
            id = R.drawable.step3;
        else if (step==4)
            id = R.drawable.step4;
        else if (step==5)
            id = R.drawable.step5;
        else if (step==6)
            id = R.drawable.step6;
        else if (step==7)
            id = R.drawable.step7;
        else if (step==8)
            id = R.drawable.step8;

        return id;
    }
}
