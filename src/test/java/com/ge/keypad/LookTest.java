/*
 * Checks how saved look-and-feel settings reach the keyboard: theme colours and wallpaper, the key
 * preview, key text size, and click sound and vibration. Settings are written through
 * SharedMethods and then kb.restart() is called, so the harness reads them again; the tests depend
 * on that order. CountingAudio is installed as the AudioManager shadow for one test only and
 * counts playSoundEffect calls in a static field, which that test zeroes first. wall and preview
 * find the views the assertions read in the keyboard's root.
 */
package com.ge.keypad;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Vibrator;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ge.KeyboardHarness;
import com.ge.R;
import com.ge.keypad.models.KeyType;
import com.ge.keypad.support.SharedMethods;
import com.ge.keypad.theme.Color;
import com.ge.keypad.theme.ThemeType;
import com.ge.keypad.views.KeyButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowVibrator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LookTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void savedThemeShowsOnTheKeyboard() {
        // Light theme: the wallpaper background takes the light colour, key text the dark colour,
        // and key backgrounds are fully opaque at alpha 255.
        SharedMethods.setTheme(ThemeType.LIGHT, true, app);
        KeyboardHarness kb = new KeyboardHarness();
        assertEquals(Color.light.intValue, ((ColorDrawable) wall(kb).getBackground()).getColor());
        assertEquals(Color.dark.intValue, kb.key("K").textView.getCurrentTextColor());
        assertEquals(255, kb.key("K").getBackground().getAlpha());

        // Image theme with image "theme001" and alpha 120: the wallpaper drawable carries that
        // alpha, key text turns white and key backgrounds drop to alpha 10.
        SharedMethods.setTheme(ThemeType.IMAGE, false, "theme001", 120, app);
        kb.restart();
        Drawable image = wall(kb).getDrawable();
        assertNotNull(image);
        assertEquals(120, image.getAlpha());
        // Opening settings must leave the wallpaper's alpha as it was, so the alpha is checked
        // again after the tap.
        kb.tapTool(com.ge.keypad.models.LayoutType.settings);
        assertEquals(120, image.getAlpha());
        assertEquals(Color.white.intValue, kb.key("K").textView.getCurrentTextColor());
        assertEquals(10, kb.key("K").getBackground().getAlpha());

        // an image theme with no image saved falls back to the android colours
        SharedMethods.setTheme(ThemeType.IMAGE, false, app);
        kb.restart();
        assertEquals(Color.android.intValue, ((ColorDrawable) wall(kb).getBackground()).getColor());
    }

    @Test
    public void keyPreviewShowsWhileACharacterKeyIsDown() {
        KeyboardHarness kb = new KeyboardHarness();
        KeyButton key = kb.key("K");
        kb.down(key);
        assertEquals("K", preview(kb).getText().toString());
        kb.up(key);
        // The preview is only checked gone after 60 ms of clock pass following the release.
        KeyboardHarness.passTime(60);
        assertNull(preview(kb));
        // Space is not a character key, so pressing it shows no preview.
        kb.down(kb.key(KeyType.space));
        assertNull(preview(kb));
    }

    @Test
    public void keyFontSizeFollowsTheSetting() {
        SharedMethods.setFontSizePct(100, app);
        KeyboardHarness kb = new KeyboardHarness();
        float big = kb.key("K").textView.getTextSize();
        // Only the order is checked: 0 percent gives a smaller text size than 100, with no exact
        // sizes asserted.
        SharedMethods.setFontSizePct(0, app);
        kb.restart();
        assertTrue(kb.key("K").textView.getTextSize() < big);
    }

    @Test
    @Config(shadows = CountingAudio.class)
    public void clickSoundAndVibrationFollowTheSettings() {
        CountingAudio.clicks = 0;
        KeyboardHarness kb = new KeyboardHarness();
        ShadowVibrator vibrator = shadowOf((Vibrator) kb.keyboard.getSystemService(Context.VIBRATOR_SERVICE));
        kb.tap("K");
        // With default settings one tap plays exactly one click and doesn't vibrate.
        assertEquals(1, CountingAudio.clicks);
        assertFalse(vibrator.isVibrating());

        SharedMethods.setSoundOptions(false, app);
        SharedMethods.setVibrateOptions(true, app);
        kb.restart();
        kb.tap("A");
        // Sound off keeps the count at 1 after another tap, while vibration on gives a 40 ms buzz.
        assertEquals(1, CountingAudio.clicks);
        assertTrue(vibrator.isVibrating());
        assertEquals(40, vibrator.getMilliseconds());
    }

    /** Counts the key click sounds, which Robolectric's audio manager doesn't record. */
    @Implements(AudioManager.class)
    public static class CountingAudio extends ShadowAudioManager {
        /**
         * Static because Robolectric creates the shadow instance itself; the test sets it to 0
         * before use.
         */
        static int clicks;

        @Implementation
        protected void playSoundEffect(int effectType, float volume) {
            clicks++;
        }
    }

    private static ImageView wall(KeyboardHarness kb) {
        return kb.root().findViewById(R.id.wallpaper);
    }

    /** The key preview: the one text view placed straight on the keyboard's root. */
    private static TextView preview(KeyboardHarness kb) {
        ViewGroup root = (ViewGroup) kb.root();
        // Returns the first direct TextView child, or null when there is none, which is how the
        // tests see that no preview is showing.
        for (int i = 0; i < root.getChildCount(); i++)
            if (root.getChildAt(i) instanceof TextView)
                return (TextView) root.getChildAt(i);
        return null;
    }
}
