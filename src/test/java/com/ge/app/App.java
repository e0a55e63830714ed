package com.ge.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the companion app as a person does: starts MainActivity as the launcher (or the keyboard)
 * does, taps its tabs and rows, and launches the screen a row starts with the intent it sent.
 */
final class App {

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** MainActivity started with the given intent (null: as the launcher starts it). */
    static MainActivity start(Intent intent) {
        // setup runs create, start and resume. A given intent is the one the activity sees.
        MainActivity a = (intent == null ? Robolectric.buildActivity(MainActivity.class)
                : Robolectric.buildActivity(MainActivity.class, intent)).setup().get();
        idle();
        return a;
    }

    /** Taps a tab: the clickable cell holding the given tab label. */
    static void tab(Activity a, int labelId) {
        ((View) a.findViewById(labelId).getParent()).performClick();
        idle();
    }

    /** Taps a view and returns the intent the app started with it (null if none). */
    static Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
        // Takes the intent off the recorded queue, so a second call returns the next one, or null.
        return shadowOf(a).getNextStartedActivity();
    }

    /** The intent a row of a tab starts, from a freshly launched app. */
    static Intent open(int tabLabelId, int rowId) {
        // A fresh app on each call, so no state carries over from earlier taps.
        MainActivity a = start(null);
        tab(a, tabLabelId);
        return click(a, rowId);
    }

    /** Launches the activity an intent names, as Android would. */
    static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        // The intent must name its component; without one, getComponent() is null and this throws.
        // A different activity fails here, before launch.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T t = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return t;
    }

    /** The drawable resource an ImageView shows (0 if none). */
    static int image(ImageView v) {
        return v.getDrawable() == null ? 0 : shadowOf(v.getDrawable()).getCreatedFromResId();
    }
}
