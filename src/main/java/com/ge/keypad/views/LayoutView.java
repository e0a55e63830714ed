/*
 * Builds one keyboard page as a vertical stack of key rows and turns raw touches into key events
 * for the KeyActions listener. For normal layouts, this view is the single touch listener: it
 * hit-tests each touch against the rows, handles sliding from key to key, and after a long hold
 * switches to a cursor-moving mode. For the emojiAll layout, the emoji rows instead go into a
 * horizontal RecyclerView of four-key columns, with the last row of the key set shown below it as
 * ordinary buttons. Each of those buttons reports its own touches back here. changeKeySet and
 * relayout restyle the existing buttons in place rather than rebuilding them.
 */
package com.ge.keypad.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ge.R;
import com.ge.keypad.models.KeyInfo;
import com.ge.keypad.models.KeyType;
import com.ge.keypad.models.LayoutType;
import com.ge.keypad.models.ShiftMode;
import com.ge.keypad.support.SmartCountDown;
import com.ge.keypad.theme.Color;
import com.ge.keypad.theme.Theme;
import com.ge.unique.DataStore;

import java.util.ArrayList;
import java.util.List;

public class LayoutView extends LinearLayout implements View.OnTouchListener {
    Context context;
    public LayoutType type;
    private ArrayList<LinearLayout> rows = new ArrayList<>();
    /**
     * Buttons of each row, keyed by the row's index in the key set; findButtonAt, changeKeySet and
     * relayout all go through this map.
     */
    private SparseArray<ArrayList<KeyButton>> buttonDict = new SparseArray<>();
    private List<List<KeyInfo>> keySet;
    private int textSize;
    /**
     * Read only by relayout to choose the enter key icon; it is set once, in the constructor.
     */
    private int currentImeOptions;
    private Theme theme;
    private int keyHeight;
    /**
     * Suggestion and buffer buttons in the order createButtonList met them, row by row;
     * setSuggestions relies on that order.
     */
    private ArrayList<KeyButton> suggestionButtons = new ArrayList<>();
    KeyActions actionListener;

    /**
     * Finger distance from the centre, in pixels, that separates one cursor speed step from the
     * next and bounds the horizontal and vertical bands in cursorAction.
     */
    int cursorMoveGap = (int) getResources().getDimension(R.dimen.cursor_move_gap);

    LayoutView(KeyActions keyActionListener, LayoutType kType, List<List<KeyInfo>> keys , int tSize, int imeOptions, Theme theme) {
        super(keyActionListener.getContext());

        this.actionListener = keyActionListener;
        context = keyActionListener.getContext();
        type = kType;
        keySet = keys;
        textSize = tSize;
        currentImeOptions = imeOptions;
        this.theme = theme;

        int padSize = (int) getResources().getDimension(R.dimen.keypad_height);
        keyHeight = (int) getResources().getDimension(R.dimen.key_height);

        LayoutParams lpView = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, padSize);
        setLayoutParams(lpView);

        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.forId(R.color.clear, context));

        // Keeps a multi-finger gesture from being split across child views, so this view sees
        // every pointer of the gesture.
        setMotionEventSplittingEnabled(false);

        // In emoji mode, touches arrive from each KeyButton (v is the button); otherwise this view
        // receives them and hit-tests them itself.
        if (kType == LayoutType.emojiAll) {
            createEmojiScroller();
        }
        else {
            setOnTouchListener(this);
            createRows();
        }
    }

    /**
     * Each existing button takes the KeyInfo at the same row and column of the new set; no views
     * are added or removed. Buttons past the end of a shorter new row keep their old info. The
     * emoji scroller's columns come from the adapter's own list and are not touched.
     */
    public void changeKeySet(List<List<KeyInfo>> keys, ShiftMode mode) {
        for (int i=0; i < buttonDict.size(); i++) {
            // Rows are matched by their key, which is not the index on emojiAll.
            int key = buttonDict.keyAt(i);
            ArrayList<KeyButton> bunch = buttonDict.get(key);
            for (int j=0; j < bunch.size(); j++) {
                KeyButton button = bunch.get(j);
                if ((keys.size() > key) && ((keys.get(key).size()) > j)) {
                    button.changeInfo(keys.get(key).get(j));
                } else {
                    // Leaves the rest of this row unchanged once the new set runs out of keys for
                    // it.
                    break;
                }
            }
        }
        keySet = keys;

        relayout(mode);
    }

    /**
     * Applies the shift mode and the current field and settings to every existing button. Letters
     * change case only on the classic and englsh layouts. The shift key shows one of three icons.
     * The enter key's icon follows the field's IME action. Pad-switch keys show the title of the
     * layout they lead to.
     */
    public void relayout(ShiftMode mode) {
        for (int i=0; i < buttonDict.size(); i++) {
            int key = buttonDict.keyAt(i);
            ArrayList<KeyButton> bunch = buttonDict.get(key);
            if (bunch != null) {
                for (KeyButton button : bunch) {
                    // ShiftMode.normal means lower case; both upperTemp and upperFix show upper
                    // case.
                    if (type == LayoutType.classic || type == LayoutType.englsh) {
                        if (mode == ShiftMode.normal) {
                            button.makeLower();
                        } else {
                            button.makeUpper();
                        }
                    }
                    if (button.type == KeyType.shift) {
                        if (mode == ShiftMode.upperTemp) {
                            button.setIcon(context.getDrawable(R.drawable.sym_shift_temp));
                        } else if (mode == ShiftMode.upperFix) {
                            button.setIcon(context.getDrawable(R.drawable.sym_shift_fix));
                        } else {
                            button.setIcon(context.getDrawable(R.drawable.sym_shift_up));
                        }
                    } else if (button.type == KeyType.enter) {
                        // with IME_FLAG_NO_ENTER_ACTION set, no case matches and the return icon is shown
                        int action = (currentImeOptions & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION));

                        // GO, NEXT and SEND share the send icon, and SEARCH has its own; DONE,
                        // NONE and any other action fall to the return icon.
                        switch (action) {
                            case EditorInfo.IME_ACTION_GO:
                            case EditorInfo.IME_ACTION_NEXT:
                                button.setIcon(context.getDrawable(R.drawable.sym_send));
                                break;
                            case EditorInfo.IME_ACTION_SEARCH:
                                button.setIcon(context.getDrawable(R.drawable.sym_search));
                                break;
                            case EditorInfo.IME_ACTION_SEND:
                                button.setIcon(context.getDrawable(R.drawable.sym_send));
                                break;
                            default:
                                button.setIcon(context.getDrawable(R.drawable.sym_return));
                                break;
                        }
                    }
                    else if (button.type == KeyType.textPad) {
                        // Titles are read from DataStore on every relayout, so a saved layout
                        // change shows on the next call.
                        LayoutType layout = DataStore.shared.getSavedLayoutType();
                        button.setTitle(DataStore.shared.titleFor(layout));
                    }
                    else if (button.type == KeyType.textUnicodePad) {
                        LayoutType layout = DataStore.shared.getSavedUnicodeLayoutType();
                        button.setTitle(DataStore.shared.titleFor(layout));
                    }
                    else if (button.type == KeyType.engPad) {
                        button.setTitle(DataStore.shared.titleFor(LayoutType.englsh));
                    }
                }
            }
        }
    }

    /**
     * Expects buttons 0 to 2 to be suggestion keys and button 3 to be the buffer key, in the order
     * createButtonList found them; fewer than four suggestion or buffer keys throws.
     */
    public void setSuggestions(String[] sugs, String buffer) {
        KeyButton bufferButton = suggestionButtons.get(3);
        bufferButton.setTitle(buffer);

        // Only the first three suggestions are shown; a shorter array blanks the rest. For
        // example, two suggestions leave the third button with an empty title.
        for (int i=0; i < 3;i++) {
            if (sugs.length > i) {
                suggestionButtons.get(i).setTitle(sugs[i]);
            } else {
                suggestionButtons.get(i).setTitle("");
            }
        }
    }

    /**
     * Returns null when the point lies within 10 px of the last tested point, so small jitter is
     * not read as a new key. Otherwise it stores the point and finds the row whose top and bottom
     * strictly enclose y, then the button in that row whose left and right strictly enclose x. For
     * example, after (100, 50), (105, 55) gives null and (120, 50) scans again. Because x and y
     * start at 0, a touch near the top-left corner also gives null.
     */
    private KeyButton findButtonAt(int x, int y) {
        if (x < this.x-10 || x > this.x+10 || y < this.y-10 || y > this.y+10) {
            this.x = x;
            this.y = y;

            for (int i=0; i < rows.size();i++) {
                LinearLayout row = rows.get(i);
                // A point exactly on a row or key edge matches neither side, so the result is
                // null.
                if (row.getTop() < y && row.getBottom() > y) {
                    List<KeyButton> buttons = buttonDict.get(i);
                    for (KeyButton button : buttons) {
                        if (button.getRight() > x && button.getLeft() < x) {
                            return button;
                        }
                    }
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Makes button the touched key and cancels the one it replaces. While swiping, only character
     * keys (text, vowel, ascii, phonetix) can take over, and their down and cancel events carry
     * true. Sliding onto any other key cancels the current key and leaves no key touched.
     */
    private void keyButtonDown(KeyButton button, boolean isSwipe) {
        if (isSwipe) {
            if (button.type == KeyType.text || button.type == KeyType.vowel || button.type == KeyType.ascii || button.type == KeyType.phonetix) {
                if (touchButton != null) {
                    actionListener.keyCancel(touchButton.title, touchButton.type, touchButton,  true);
                }
                touchButton = button;
                actionListener.keyDown(button.title, button.type, button, true);
            } else {
                if (touchButton != null) {
                    actionListener.keyCancel(touchButton.title, touchButton.type, touchButton,  false);
                }
                // Clearing the last hit-test point makes the next move scan again, even if the
                // finger has barely moved.
                x = 0;
                y = 0;
                touchButton = null;
            }
        } else {
            if (touchButton != null) {
                actionListener.keyCancel(touchButton.title, touchButton.type, touchButton,  false);
            }
            touchButton = button;
            actionListener.keyDown(button.title, button.type, button, false);
        }
    }

    /**
     * The key whose down event has been sent and whose up or cancel is still pending; null when no
     * key is held.
     */
    KeyButton touchButton;
    SmartCountDown touchTimer;
    /**
     * False until the timer's first tick, so moves right after a press cannot slide to another
     * key.
     */
    boolean moveEnabled = false;
    /**
     * Last point given to findButtonAt, used for its 10 px jitter check; 0 means no point is
     * recorded.
     */
    int x = 0;
    int y = 0;
    /**
     * Set on down for every key except backspace. A slide to another key clears it, so the timer's
     * finish then does not start cursor mode.
     */
    boolean longPressPossible = false;
    boolean longPressed = false;
    int centerX = 0;
    int centerY = 0;
    /**
     * Last vertical jump sent (+1 up, -1 down, 0 none), so each entry into the vertical band jumps
     * only once.
     */
    int upDelta = 0;
    int speed = 0;

    /**
     * In cursor mode, the finger's offset from the view's centre steers the cursor. Inside the
     * horizontal band (|deltaY| below the gap), the offset sets a repeat speed. Inside the
     * vertical band (|deltaX| below the gap), it jumps the cursor once up or down. In the diagonal
     * corners, where both offsets reach the gap, nothing changes.
     */
    private void cursorAction(MotionEvent event) {
        int deltaY = centerY - (int)event.getY();
        int deltaX = (int)event.getX() - centerX;

        if (deltaY > -cursorMoveGap && deltaY < cursorMoveGap) {
            upDelta = 0;
            // Integer division truncates toward zero. With a gap of 40, deltaX 130 gives speed 3,
            // -90 gives -2, and 30 gives 0. moveCursor is called only when the step changes.
            int newSpeed = deltaX / cursorMoveGap;
            if (speed != newSpeed) {
                speed = newSpeed;
                actionListener.moveCursor(speed);
            }
        }
        else if (deltaX > -cursorMoveGap && deltaX < cursorMoveGap) {
            if (speed != 0) {
                speed = 0;
                actionListener.moveCursor(0);
            }

            // deltaY is positive above the centre, so moving up jumps with +1. Returning to the
            // horizontal band resets upDelta, which lets the next vertical entry jump again.
            int direction = deltaY > 0 ? 1 : -1;
            if (upDelta != direction) {
                upDelta = direction;
                actionListener.jumpCursor(direction);
            }
        }
    }

    /**
     * Bounds of the emoji button that got the last down, in its parent's coordinates; move events
     * are checked against it.
     */
    Rect downRect;
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (type != LayoutType.emojiAll) {
            int nx = (int)event.getX();
            int ny = (int)event.getY();

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                KeyButton touchKeyButton = findButtonAt(nx, ny);
                if (touchKeyButton != null) {
                    keyButtonDown(touchKeyButton, false);
                    // The timer's tick callback unlocks sliding, and its finish callback starts
                    // cursor mode if the key was neither released nor slid away from.
                    longPressPossible = touchKeyButton.type != KeyType.backspace;
                    moveEnabled = false;
                    touchTimer = new SmartCountDown(1200, 1000) {
                        @Override
                        public void tick() {
                            moveEnabled = true;
                        }

                        @Override
                        public void finished() {
                            touchTimer = null;
                            if (longPressPossible && !longPressed) {
                                startLongPressed();
                            }
                        }
                    }.start();
                }
                // Returning true on every down, even one that hits no key, keeps the rest of the
                // gesture coming to this view.
                return true;
            }
            else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                if (!longPressed) {
                    if (moveEnabled) {
                        KeyButton touchKeyButton = findButtonAt(nx, ny);
                        // With no key held, equals on a null touchButton is false, so any key
                        // found here is taken.
                        if (touchKeyButton != null && !touchKeyButton.equals(touchButton)) {
                            keyButtonDown(touchKeyButton, true);
                            longPressed = false;
                            longPressPossible = false;
                            if (touchTimer != null) {
                                touchTimer.stop();
                                touchTimer = null;
                            }
                        } else if (ny < 0) {
                            // A finger dragged above the view cancels the key, but touchButton is
                            // kept, so a later up still reports keyUp for it.
                            if (touchButton != null) {
                                actionListener.keyCancel(touchButton.title, touchButton.type, touchButton,  false);
                            }
                        }
                    } else {
                        // Moves before the first tick are not consumed.
                        return false;
                    }
                }
                else {
                    // Once cursor mode has started, moves only steer the cursor; they never select
                    // keys.
                    cursorAction(event);
                }
            }
            else if (event.getAction() == MotionEvent.ACTION_UP) {
                // A normal release commits the held key. A release in cursor mode sends no key; it
                // leaves cursor mode, stops movement and undims the view.
                if (!longPressed) {
                    if (touchButton != null) {
                        actionListener.keyUp(touchButton.title, touchButton.type, touchButton);
                    }
                }
                else {
                    actionListener.enableMoveCursor(false);
                    actionListener.moveCursor(0);
                    this.setAlpha(1);
                }
                // Every gesture ends by clearing all touch state and stopping the timer, so the
                // next down starts fresh.
                x = 0;
                y = 0;
                upDelta = 0;
                speed = 0;
                touchButton = null;
                longPressed = false;
                longPressPossible = false;
                if (touchTimer != null) {
                    touchTimer.stop();
                    touchTimer = null;
                }
            }
            else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                // Cancel runs the same cleanup as up, but reports keyCancel instead of keyUp.
                if (touchButton != null) {
                    actionListener.keyCancel(touchButton.title, touchButton.type, touchButton, false);
                }
                if (longPressed) {
                    actionListener.enableMoveCursor(false);
                    actionListener.moveCursor(0);
                    this.setAlpha(1);
                }
                x = 0;
                y = 0;
                upDelta = 0;
                speed = 0;
                touchButton = null;
                longPressed = false;
                longPressPossible = false;
                if (touchTimer != null) {
                    touchTimer.stop();
                    touchTimer = null;
                }
            }
        } else {
            // Emoji and extra-row buttons report here with their own coordinates. A key is
            // cancelled once the finger leaves the rectangle it went down in, and again on each
            // further move outside it.
            if (v instanceof KeyButton) {
                KeyButton button = (KeyButton) v;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downRect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    actionListener.keyDown(button.title, button.type, button, false);
                    return true;
                }
                else if (event.getAction() == MotionEvent.ACTION_UP) {
                    actionListener.keyUp(button.title, button.type, button);
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    actionListener.keyCancel(button.title, button.type, button, false);
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Event coordinates are relative to the button; adding its left and top puts
                    // them in the same parent space as downRect.
                    int x = v.getLeft() + (int) event.getX();
                    int y = v.getTop() + (int) event.getY();
                    if (!downRect.contains(x, y)) {
                        actionListener.keyCancel(button.title, button.type, button, false);
                    }
                }
            }
        }
        // Moves, ups and cancels are reported as not consumed.
        return false;
    }

    /**
     * Enters cursor mode: the held key is cancelled so it never types, and the centre of this view
     * becomes the origin for cursorAction. The view is dimmed to 0.2 alpha until up or cancel
     * restores it.
     */
    void startLongPressed() {
        longPressed = true;
        actionListener.enableMoveCursor(true);
        if (touchButton != null) {
            actionListener.keyCancel(touchButton.title, touchButton.type, touchButton, false);
        }
        touchButton = null;
        x = 0;
        y = 0;
        // Uses the view's size at the moment the long press starts, in this view's own
        // coordinates, which are the same coordinates the touch events use.
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;

        this.setAlpha(0.2f);
    }

    /**
     * Rebuilds the map and row list from keySet, so the row index, the map key and the key-set
     * index stay the same for each row.
     */
    private void createRows() {
        rows.clear();
        buttonDict.clear();

        for (int i = 0;i < keySet.size();i++) {
            List<KeyInfo> keys = keySet.get(i);
            createRow(keys, i);
        }
    }

    /**
     * Each row is a horizontal LinearLayout that fills the width and is one key height tall.
     */
    private void createRow(List<KeyInfo> keys, int pos) {
        LinearLayout rowLayout = new LinearLayout(context);
        LayoutParams lpRowLayout = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, keyHeight);
        rowLayout.setLayoutParams(lpRowLayout);

        createButtonList(keys, rowLayout, pos);

        addView(rowLayout);
        rows.add(rowLayout);
    }

    /**
     * Creates one KeyButton per KeyInfo and registers the row's buttons in buttonDict under
     * keyPos.
     */
    private void createButtonList(List<KeyInfo> keys, LinearLayout rowLayout, int keyPos) {
        int pos = 0;
        ArrayList<KeyButton> buttons = new ArrayList<>();

        for (KeyInfo key : keys) {
            if (pos == 0) {
                // The row's weightSum is taken from its first key only; later keys' weightSum
                // values are ignored.
                rowLayout.setWeightSum(key.weightSum);
            }

            KeyButton button = new KeyButton(context, key, textSize, theme);
            // Width 0 with a weight shares the row by weight; for example, a weight of 1.5 in a
            // row with a weightSum of 10 takes 15% of the width.
            LinearLayout.LayoutParams lpButton = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, key.weight);
            button.setLayoutParams(lpButton);
            if (type == LayoutType.emojiAll) {
                button.setOnTouchListener(this);
            }
            rowLayout.addView(button);
            buttons.add(button);

            // setSuggestions indexes this list directly, so the order of suggestion and buffer
            // keys across the key set decides which button gets which text.
            if (key.type == KeyType.suggestion || key.type == KeyType.buffer) {
                suggestionButtons.add(button);
            }

            pos++;
        }
        buttonDict.put(keyPos, buttons);
    }

    /**
     * Gives the inner adapter this view as the touch listener for the buttons it creates.
     */
    private LayoutView emojiTouchListener() {
        return this;
    }

    /**
     * The scroller is four key heights tall to match the adapter's four-key columns; the extra row
     * is added below it.
     */
    private void createEmojiScroller() {
        int keysPerColumn = 4;
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(manager);
        LayoutParams lpEmojis = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, keyHeight * keysPerColumn);
        recyclerView.setLayoutParams(lpEmojis);
        addView(recyclerView);

        // The last row of the key set holds the non-emoji keys. It is removed from keySet, which
        // is the list passed to the constructor, so the adapter sees only emoji rows.
        List<KeyInfo> extraButtons = keySet.get(keySet.size() - 1);
        keySet.remove(keySet.size() - 1);

         EmojiListAdapter adapter = new EmojiListAdapter(keySet);
        recyclerView.setAdapter(adapter);

        // After the removal, keySet.size() is the extra row's original index, so buttonDict keys
        // it as the last row of the full set, while rows holds it at index 0.
        createRow(extraButtons, keySet.size());
    }

    // MARK: - EmojiListAdapter
    public class EmojiListAdapter extends RecyclerView.Adapter<EmojiListAdapter.ViewHolder> {
        private List<KeyInfo> emojiSet;

        /**
         * Must equal the scroller's local keysPerColumn, or the columns will not fill the
         * scroller's height.
         */
        private int keysPerColumn = 4;


        /**
         * Flattens the emoji rows into one list and pads each row with empty keys to a multiple of
         * four, so each row starts on a new column and getItemCount divides exactly. A row that is
         * already a multiple of four, including an empty row, still gets four blanks, which add
         * one empty column.
         */
        EmojiListAdapter(List<List<KeyInfo>> rows) {
            List<KeyInfo> buttons = new ArrayList<>();

            for (List<KeyInfo> row : rows) {
                int size = row.size();
                int spare = 0;
                int rest = size % keysPerColumn;
                // For example, 10 keys leave a remainder of 2 and get 2 blanks, giving 12 keys or
                // 3 columns; 8 keys get 4 blanks, also giving 3 columns, the last one empty.
                switch (rest) {
                    case 1:
                        spare = 3;
                        break;
                    case 2:
                        spare = 2;
                        break;
                    case 3:
                        spare = 1;
                        break;
                    default:
                        spare = 4;
                        break;
                }
                int limit = size + spare;
                for (int i=0; i < limit; i++) {
                    if (i < size) {
                        buttons.add(row.get(i));
                    } else {
                        buttons.add(KeyInfo.empty(0, 0));
                    }
                }
            }
            this.emojiSet = buttons;
        }

        // builds a column of four emoji buttons
        @Override
        public EmojiListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout rowLayout = new LinearLayout(context);
            // Each column is one key height wide and four key heights tall; its buttons start
            // empty and get their keys in onBindViewHolder.
            LayoutParams lpRowLayout = new LayoutParams(keyHeight, keyHeight * keysPerColumn);
            rowLayout.setLayoutParams(lpRowLayout);
            rowLayout.setOrientation(LinearLayout.VERTICAL);

            KeyButton keyButton1 = new KeyButton(context, KeyInfo.empty(), textSize, theme);
            KeyButton keyButton2 = new KeyButton(context, KeyInfo.empty(), textSize, theme);
            KeyButton keyButton3 = new KeyButton(context, KeyInfo.empty(), textSize, theme);
            KeyButton keyButton4 = new KeyButton(context, KeyInfo.empty(), textSize, theme);

            keyButton1.setOnTouchListener(emojiTouchListener());
            keyButton2.setOnTouchListener(emojiTouchListener());
            keyButton3.setOnTouchListener(emojiTouchListener());
            keyButton4.setOnTouchListener(emojiTouchListener());

            LinearLayout.LayoutParams lpEmoji = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, keyHeight);
            rowLayout.addView(keyButton1, lpEmoji);
            rowLayout.addView(keyButton2, lpEmoji);
            rowLayout.addView(keyButton3, lpEmoji);
            rowLayout.addView(keyButton4, lpEmoji);

            return new EmojiListAdapter.ViewHolder(rowLayout, keyButton1, keyButton2, keyButton3, keyButton4);
        }

        // binds the data to the emojis in each column
        @Override
        public void onBindViewHolder(EmojiListAdapter.ViewHolder viewHolder, int position) {
            // Column p shows flattened keys 4p to 4p+3; for example, column 2 shows keys 8 to 11.
            // The padding makes all four indices valid.
            int pos = position * keysPerColumn;

            // gets the emoji at the current position
            KeyInfo key1 = emojiSet.get(pos);
            KeyInfo key2 = emojiSet.get(pos + 1);
            KeyInfo key3 = emojiSet.get(pos + 2);
            KeyInfo key4 = emojiSet.get(pos + 3);

            // sets the emoji for the current position
            viewHolder.button1.changeInfo(key1);
            viewHolder.button2.changeInfo(key2);
            viewHolder.button3.changeInfo(key3);
            viewHolder.button4.changeInfo(key4);

        }


        // total number of columns
        @Override
        public int getItemCount() {
            // The padding in the constructor makes emojiSet.size() a multiple of four, so no keys
            // are lost to the division.
            return (emojiSet.size() / keysPerColumn);
        }


        // stores viewHolder objects for the views in the RecyclerView
        class ViewHolder extends RecyclerView.ViewHolder {
            KeyButton button1;
            KeyButton button2;
            KeyButton button3;
            KeyButton button4;
            ViewHolder(LinearLayout itemView, KeyButton button1, KeyButton button2, KeyButton button3, KeyButton button4) {
                super(itemView);
                this.button1 = button1;
                this.button2 = button2;
                this.button3 = button3;
                this.button4 = button4;
            }
        }
    }
}
