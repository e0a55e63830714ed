/*
 * Builds a keyboard session for Robolectric tests and acts on it as a user would. The constructor
 * hosts an EditText in an Activity, opens an input connection from it, starts a SoftKeyboard on
 * that connection, gives it its input view and runs onStartInputView, all with one shared
 * EditorInfo. Each lookup goes through root(), which measures and lays out the keyboard window at
 * a fixed size, so the current LayoutView and its keys have real bounds. Taps turn a key's centre
 * into touch events, and every action ends by running the main looper, so posted work is done
 * before a test reads text().
 */
package com.ge;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;

import com.ge.keypad.models.KeyType;
import com.ge.keypad.models.LayoutType;
import com.ge.keypad.views.KeyButton;
import com.ge.keypad.views.LayoutView;
import com.ge.keypad.views.SoftKeyboard;
import com.ge.keypad.views.ToolButton;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.realm.Realm;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: brings SoftKeyboard up on an EditText as Android does and touches its keys.
 */
public class KeyboardHarness {
    public final EditText editText;
    public final SoftKeyboard keyboard;
    /**
     * Filled in by onCreateInputConnection, then passed to startInput and to every
     * onStartInputView, so the keyboard sees the field's input type and IME options.
     */
    private final EditorInfo info = new EditorInfo();

    public KeyboardHarness() {
        this(EditorInfo.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_UNSPECIFIED);
    }

    public KeyboardHarness(int inputType, int imeOptions) {
        // the Realm stand-in keeps its folder in a static; each test has a new files folder
        Realm.init(RuntimeEnvironment.getApplication());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        editText = new EditText(host);
        editText.setInputType(inputType);
        editText.setImeOptions(imeOptions);
        host.setContentView(editText);
        // The connection must exist before startInput, and the input view must be set before
        // restart calls onStartInputView.
        InputConnection ic = editText.onCreateInputConnection(info);
        keyboard = Robolectric.setupService(SoftKeyboard.class);
        ((InputMethod) keyboard.onCreateInputMethodInterface()).startInput(ic, info);
        keyboard.setInputView(keyboard.onCreateInputView());
        restart();
    }

    /** onStartInputView again, as Android does when the field gets focus; settings are re-read. */
    public void restart() {
        keyboard.onStartInputView(info, false);
        idle();
    }

    public View root() {
        View decor = keyboard.getWindow().getWindow().getDecorView();
        View root = (View) decor.findViewById(R.id.wallpaper).getParent();
        // The size is exactly 1080 pixels wide by total_height high. Without this layout pass
        // every view has zero bounds, and send would touch (0, 0).
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(keyboard.getResources().getDimensionPixelSize(R.dimen.total_height), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        return root;
    }

    public LayoutView layout() {
        ViewGroup content = root().findViewById(R.id.contentView);
        // The current LayoutView is taken to be the last child of contentView.
        return (LayoutView) content.getChildAt(content.getChildCount() - 1);
    }

    public List<KeyButton> keys() {
        List<KeyButton> keys = new ArrayList<>();
        // Walks the tree depth-first in child order, so key(...) returns the first match in that
        // order.
        collect(layout(), keys);
        return keys;
    }

    private static void collect(View view, List<KeyButton> keys) {
        if (view instanceof KeyButton) {
            keys.add((KeyButton) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), keys);
            }
        }
    }

    public KeyButton key(String title) {
        for (KeyButton key : keys()) {
            if (title.equals(key.title)) {
                return key;
            }
        }
        // A failed lookup throws an AssertionError naming the layout type, so a wrong title fails
        // the test at once.
        throw new AssertionError("no key " + title + " on " + layout().type);
    }

    public KeyButton key(KeyType type) {
        for (KeyButton key : keys()) {
            if (key.type == type) {
                return key;
            }
        }
        throw new AssertionError("no " + type + " key on " + layout().type);
    }

    public void tap(String... titles) {
        for (String title : titles) {
            tap(key(title));
        }
    }

    public void tap(KeyType type) {
        tap(key(type));
    }

    public void tap(KeyButton key) {
        down(key);
        up(key);
    }

    /** Presses a key: a LayoutView finds keys by their bounds, the emoji pad's keys take it themselves. */
    public void down(KeyButton key) {
        send(key, MotionEvent.ACTION_DOWN);
    }

    public void up(KeyButton key) {
        send(key, MotionEvent.ACTION_UP);
    }

    private void send(KeyButton key, int action) {
        LayoutView layout = layout();
        // On emojiAll the event goes to the key itself, in the key's own coordinates. Elsewhere it
        // goes to the LayoutView, with the key's and its row's offsets added. For a key at left
        // 100, width 80, top 0, height 120 in a row at (0, 200), x = 40 + 100 + 0 = 140 and y = 60
        // + 0 + 200 = 260. Only one parent level is added.
        View target = layout.type == LayoutType.emojiAll ? key : layout;
        float x = key.getWidth() / 2f;
        float y = key.getHeight() / 2f;
        if (target == layout) {
            View row = (View) key.getParent();
            x += key.getLeft() + row.getLeft();
            y += key.getTop() + row.getTop();
        }
        long now = SystemClock.uptimeMillis();
        // Down and up carry the current clock, so no time passes between them unless passTime is
        // called.
        target.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        idle();
    }

    /** Drags the finger held on the current LayoutView to (x, y), in its own coordinates. */
    public void move(float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The coordinates are used as given, and the finger stays down until up is sent.
        layout().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y, 0));
        idle();
    }

    public ToolButton tool(LayoutType type) {
        ViewGroup toolbar = root().findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            ToolButton button = (ToolButton) toolbar.getChildAt(i);
            if (button.type == type) {
                return button;
            }
        }
        throw new AssertionError("no tool " + type);
    }

    public void tapTool(LayoutType type) {
        ToolButton button = tool(type);
        long now = SystemClock.uptimeMillis();
        // Both events touch (1, 1) in the button's own coordinates, just inside its top-left
        // corner.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    public String text() {
        return editText.getText().toString();
    }

    public static void idle() {
        // Runs every task due now on the paused main looper. Delayed tasks wait for passTime.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the clock run, so timers (SmartCountDown, delayed main-thread work) fire. */
    public static void passTime(long millis) {
        // Advances the looper's clock and runs what falls due, so MainThread.runAfter(500, ...)
        // fires on passTime(500).
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** Waits for work done on a background thread and handed back to the main thread. */
    public static void waitFor(BooleanSupplier condition) {
        // Polls up to 300 times with real 10 ms sleeps, about 3 s in all, idling the looper each
        // time so results posted back get run. A final check then asserts the condition.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            idle();
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
        idle();
        assertTrue("condition not met in time", condition.getAsBoolean());
    }
}
