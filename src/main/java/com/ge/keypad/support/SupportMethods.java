/*
 * Gives feedback for a key press: when requested, a standard keypress sound at volume 0.5 and a 40
 * ms vibration, each one independent of the other and skipped if its system service is
 * unavailable.
 */
package com.ge.keypad.support;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

public class SupportMethods {
    public static void playClick(Context context, boolean hasSound, boolean hasVibrator) {
        if (hasSound) {
            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (am != null)
                am.playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD, 0.5f);
        }
        if (!hasVibrator)
            return;
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(40, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(40);
            }
    }
}
