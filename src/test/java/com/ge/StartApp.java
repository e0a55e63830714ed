/*
 * Renders the companion app and the keyboard to PNG files in a Robolectric test with native
 * graphics, so the views draw real pixels. MainActivity is launched, idled and drawn at 1080 by
 * 1920. Then a plain Activity hosts an EditText, a SoftKeyboard is started on its input connection
 * in the same order KeyboardHarness uses, and the parent of the wallpaper view is drawn at 1080 by
 * total_height. The test asserts nothing and fails only if a step throws.
 */
package com.ge;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.InputMethodService;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;

import com.ge.app.MainActivity;
import com.ge.keypad.views.SoftKeyboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, as Android does it: launches MainActivity as the launcher does, brings the
 * keyboard up on an EditText, and saves what each shows as target/app.png and target/keyboard.png.
 * Run it with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity app = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling runs the work MainActivity posted at start, so the picture shows its settled
        // state.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        save(app.getWindow().getDecorView(), 1920, "target/app.png");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EditText editText = new EditText(host);
        host.setContentView(editText);
        EditorInfo info = new EditorInfo();
        InputConnection ic = editText.onCreateInputConnection(info);
        SoftKeyboard keyboard = Robolectric.setupService(SoftKeyboard.class);
        ((InputMethod) keyboard.onCreateInputMethodInterface()).startInput(ic, info);
        keyboard.setInputView(keyboard.onCreateInputView());
        // The input view must be set before onStartInputView, and the looper is idled afterwards
        // so posted work is done before drawing.
        keyboard.onStartInputView(info, false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View decor = keyboard.getWindow().getWindow().getDecorView();
        save((View) decor.findViewById(R.id.wallpaper).getParent(),
                keyboard.getResources().getDimensionPixelSize(R.dimen.total_height), "target/keyboard.png");
    }

    private static void save(View view, int height, String path) throws Exception {
        // The views are never shown on a screen, so they must be measured and laid out here. An
        // unmeasured view would have zero size, and createBitmap throws on a 0 width or height.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // FileOutputStream throws if the target folder does not exist. The quality of 100 has no
        // effect, because PNG is lossless.
        try (FileOutputStream out = new FileOutputStream(new File(path))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
