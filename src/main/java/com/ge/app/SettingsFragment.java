/*
 * Shows the keyboard settings screen: five on/off rows, a theme row and a size slider, each backed
 * by a value stored through SharedMethods. onResume reloads every stored value into the fields and
 * redraws the check-box images, the slider and the theme box. Each row tap goes through onRowClick
 * to a handler that flips its field, writes it back and redraws one image. Slider moves above 20
 * are saved at once, and when a drag ends the soft keyboard is hidden and shown again 200 ms
 * later. showKeyboard keeps its own keyboardVisible flag because it drives InputMethodManager only
 * by toggling.
 */
package com.ge.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import com.ge.R;
import com.ge.keypad.support.MainRunBlock;
import com.ge.keypad.support.MainThread;
import com.ge.keypad.support.SharedMethods;
import com.ge.keypad.theme.Color;
import com.ge.keypad.theme.Theme;

import java.util.ArrayList;

public class SettingsFragment extends Fragment {

    /**
     * Local copies of the stored options. They hold these defaults only until the first onResume
     * overwrites them from SharedMethods, and each tap handler flips one before persisting it.
     */
    private boolean soundOn = false;
    private boolean vibrateOn = false;
    private boolean doubleSpace = false;
    private boolean combuAfter = false;
    /**
     * Stored inverted: true means suggestions are off, so the word check box shows checked when
     * this is false.
     */
    private boolean noWordSug = false;

    /**
     * Last accepted size percentage. The slider listener only stores values above 20, so dragging
     * to 15 leaves the previous value in place.
     */
    private int sizePct = 50;
    /**
     * Gates the keyboard hide-and-show in onStopTrackingTouch. It is false until onResume has
     * finished setting the slider and the theme box, and true after that.
     */
    private boolean activateShowKB = false;

    public SettingsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    /**
     * Believed state of the soft keyboard, starting as hidden. showKeyboard checks it so that a
     * toggle call is made only when the state actually changes.
     */
    private boolean keyboardVisible = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view =  inflater.inflate(R.layout.fragment_settings, container, false);
        // Every clickable row shares one listener that forwards the row's view id to onRowClick,
        // so a new row needs both an entry here and a branch there.
        ArrayList<View> rows = new ArrayList<>();

        rows.add(view.findViewById(R.id.theme));
        rows.add(view.findViewById(R.id.sound));
        rows.add(view.findViewById(R.id.vibration));
        rows.add(view.findViewById(R.id.doubleSpace));
        rows.add(view.findViewById(R.id.combuAfter));
        rows.add(view.findViewById(R.id.wordSug));

        for (int i=0; i<rows.size(); i++){
            rows.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRowClick(v.getId());
                }
            });
        }

        SeekBar sb = view.findViewById(R.id.sizeBar);
        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Ignore very small sizes
                if (progress > 20) {
                    // A progress of 21 is saved, while 20 and below keep the old size. setProgress
                    // from onResume also lands here and writes the loaded size straight back when
                    // it is above 20.
                    sizePct = progress;
                    SharedMethods.setFontSizePct(sizePct, getActivity());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // A finished drag hides the keyboard and schedules showing it after 200 ms through
                // MainThread.runAfter. Because showKeyboard(false) leaves keyboardVisible false,
                // the later show call always issues a toggle when the input service exists.
                if (activateShowKB) {
                    showKeyboard(false);

                    MainThread.runAfter(200, new MainRunBlock() {
                        @Override
                        public void perform() {
                            showKeyboard(true);
                        }
                    });
                }
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Every stored option is reread on each resume, so values changed while this screen was
        // away are picked up.
        soundOn = SharedMethods.getSoundOptions(getActivity());
        vibrateOn = SharedMethods.getVibrateOptions(getActivity());
        doubleSpace = SharedMethods.getDoubleSpaceDot(getActivity());
        combuAfter = SharedMethods.getCombuAfterLetter(getActivity());
        noWordSug = SharedMethods.getNoWordSugStatus(getActivity());
        sizePct = SharedMethods.getFontSizePCt(getActivity());

        // Views are found through the activity rather than the fragment's own view. A null result
        // just skips the redraw for that box.
        ImageView checkBoxSound = getActivity().findViewById(R.id.checkBoxSound);
        if (checkBoxSound != null){
            if (soundOn)
                checkBoxSound.setImageDrawable(getActivity().getDrawable(R.drawable.checked_box));
            else
                checkBoxSound.setImageDrawable(getActivity().getDrawable(R.drawable.check_box));
        }

        ImageView checkBoxVib = getActivity().findViewById(R.id.checkBoxVib);
        if (checkBoxVib != null){
            if (vibrateOn)
                checkBoxVib.setImageDrawable(getActivity().getDrawable(R.drawable.checked_box));
            else
                checkBoxVib.setImageDrawable(getActivity().getDrawable(R.drawable.check_box));
        }

        ImageView checkBoxDoubleSpace = getActivity().findViewById(R.id.checkBoxDoubleSpace);
        if (checkBoxDoubleSpace != null){
            if (doubleSpace)
                checkBoxDoubleSpace.setImageDrawable(getActivity().getDrawable(R.drawable.checked_box));
            else
                checkBoxDoubleSpace.setImageDrawable(getActivity().getDrawable(R.drawable.check_box));
        }

        ImageView checkBoxCombuAfter = getActivity().findViewById(R.id.checkBoxCombuAfter);
        if (checkBoxCombuAfter != null){
            if (combuAfter)
                checkBoxCombuAfter.setImageDrawable(getActivity().getDrawable(R.drawable.checked_box));
            else
                checkBoxCombuAfter.setImageDrawable(getActivity().getDrawable(R.drawable.check_box));
        }

        ImageView checkBoxWord = getActivity().findViewById(R.id.checkBoxWord);
        if (checkBoxWord != null){
            // The test is inverted because noWordSug stores the off state.
            if (!noWordSug)
                checkBoxWord.setImageDrawable(getActivity().getDrawable(R.drawable.checked_box));
            else
                checkBoxWord.setImageDrawable(getActivity().getDrawable(R.drawable.check_box));
        }

        // The flag is cleared while the slider is set from the stored size, then raised again once
        // the theme box has been drawn.
        activateShowKB = false;
        SeekBar sb = getActivity().findViewById(R.id.sizeBar);
        if (sb != null){
            sb.setProgress(sizePct);
        }

        setThemeBox();

        activateShowKB = true;
    }

    private void setThemeBox(){
        // Each colour theme clears any image and fills the box with its colour. IMAGE does the
        // reverse: a clear background with the theme's wall image on top. A type without a case
        // leaves the box as it was.
        ImageView themeBox = getActivity().findViewById(R.id.themeBox);

        Theme th = Theme.current(getActivity());

        switch (th.type){
            case DARK:
                themeBox.setImageDrawable(null);
                themeBox.setBackgroundColor(Color.dark.intValue);
            break;
            case LIGHT:
                themeBox.setImageDrawable(null);
                themeBox.setBackgroundColor(Color.light.intValue);
            break;
            case BLUE:
                themeBox.setImageDrawable(null);
                themeBox.setBackgroundColor(Color.blue.intValue);
            break;
            case GREEN:
                themeBox.setImageDrawable(null);
                themeBox.setBackgroundColor(Color.green.intValue);
            break;
            case ORANGE:
                themeBox.setImageDrawable(null);
                themeBox.setBackgroundColor(Color.orange.intValue);
            break;
            case RED:
                themeBox.setImageDrawable(null);
                themeBox.setBackgroundColor(Color.red.intValue);
            break;
            case PURPLE:
                themeBox.setImageDrawable(null);
                themeBox.setBackgroundColor(Color.purple.intValue);
            break;
            case YELLOW:
                themeBox.setImageDrawable(null);
                themeBox.setBackgroundColor(Color.yellow.intValue);
            break;
            case ANDROID:
                themeBox.setImageDrawable(null);
                themeBox.setBackgroundColor(Color.android.intValue);
            break;
            case IMAGE:
                themeBox.setBackgroundColor(Color.clear.intValue);
                themeBox.setImageDrawable(th.wallImage);
            break;
        }
    }

    /**
     * Dispatches by view id to one handler; an id that matches none still reaches the final step.
     * Every row tap ends by hiding the soft keyboard, and for the theme row this happens after the
     * selector has been started.
     */
    private void onRowClick(int id){

        if (id == R.id.sound)
            onSoundTapped();
        else if (id == R.id.vibration)
            onVibrateTapped();
        else if (id == R.id.doubleSpace)
            onDoubleTapSpaceTapped();
        else if (id == R.id.combuAfter)
            onCombuAfterTapped();
        else if (id == R.id.wordSug)
            onWordSugTapped();
        else if (id == R.id.theme)
            openThemeSelector();

        showKeyboard(false);
    }

    /**
     * The same pattern runs in all four toggle handlers: flip the field, persist it through
     * SharedMethods, then redraw that row's box if it is present. For example, soundOn false
     * becomes true, is saved, and the box shows checked_box.
     */
    private void onSoundTapped() {

        soundOn = !soundOn;

        SharedMethods.setSoundOptions(soundOn, getActivity());

        ImageView checkBoxImageView = getActivity().findViewById(R.id.checkBoxSound);
        if (checkBoxImageView != null){
            if (soundOn)
                checkBoxImageView.setImageDrawable(getActivity().getDrawable(R.drawable.checked_box));
            else
                checkBoxImageView.setImageDrawable(getActivity().getDrawable(R.drawable.check_box));
        }
    }

    private void onVibrateTapped(){
        vibrateOn = !vibrateOn;
        SharedMethods.setVibrateOptions(vibrateOn, getActivity());

        ImageView checkBoxImageView = getActivity().findViewById(R.id.checkBoxVib);

        if (checkBoxImageView != null) {
            if (vibrateOn)
                checkBoxImageView.setImageDrawable(getActivity().getDrawable(R.drawable.checked_box));
            else
                checkBoxImageView.setImageDrawable(getActivity().getDrawable(R.drawable.check_box));
        }

    }

    private void onDoubleTapSpaceTapped(){
        doubleSpace = !doubleSpace;
        SharedMethods.setDoubleSpaceDot(doubleSpace, getActivity());

        ImageView checkBoxImageView = getActivity().findViewById(R.id.checkBoxDoubleSpace);
        if (checkBoxImageView != null){
            if (doubleSpace)
                checkBoxImageView.setImageDrawable(getActivity().getDrawable(R.drawable.checked_box));
            else
                checkBoxImageView.setImageDrawable(getActivity().getDrawable(R.drawable.check_box));
        }
    }

    private void onCombuAfterTapped(){
        combuAfter = !combuAfter;
        SharedMethods.setCombuAfterLetter(combuAfter, getActivity());

        ImageView checkBoxImageView = getActivity().findViewById(R.id.checkBoxCombuAfter);
        if (checkBoxImageView != null){
            if (combuAfter)
                checkBoxImageView.setImageDrawable(getActivity().getDrawable(R.drawable.checked_box));
            else
                checkBoxImageView.setImageDrawable(getActivity().getDrawable(R.drawable.check_box));
        }
    }

    private void onWordSugTapped() {
        // When noWordSug becomes true, suggestions are turned off and the box shows the unchecked
        // image.
        noWordSug = !noWordSug;
        SharedMethods.setNoWordSugStatus(noWordSug, getActivity());
        ImageView checkBoxImageView = getActivity().findViewById(R.id.checkBoxWord);
        if (checkBoxImageView != null) {
            if (!noWordSug)
                checkBoxImageView.setImageDrawable(getActivity().getDrawable(R.drawable.checked_box));
            else
                checkBoxImageView.setImageDrawable(getActivity().getDrawable(R.drawable.check_box));
        }

    }

    private void openThemeSelector(){
        Intent intent = new Intent(getActivity(), ThemesActivity.class);
        // Request code 1 identifies this launch if a result is returned to this fragment.
        startActivityForResult(intent, 1);
    }

    /**
     * toggleSoftInput flips whatever the current state is, so the flag decides whether to call it
     * at all. Show toggles only from hidden, hide toggles only from visible, and both record the
     * new state. If the input method service is unavailable nothing changes, the flag included.
     */
    private void showKeyboard(boolean show){
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm != null) {
            if (show) {
                if (!keyboardVisible)
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

                keyboardVisible = true;
            } else {
                if (keyboardVisible)
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);

                keyboardVisible = false;
            }
        }
    }

}
