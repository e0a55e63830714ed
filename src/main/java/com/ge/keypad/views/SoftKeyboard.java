/*
 * An Android input method that inflates its whole keyboard view and, on every onStartInputView,
 * rebuilds it from scratch. The rebuild clears the old views, rereads settings, applies the theme
 * and the one-handed side panels, builds the tool bar of layout tabs and opens the first layout.
 * Key presses arrive through the KeyActions callbacks keyDown, keyCancel and keyUp, which
 * highlight the key, show a preview popup and pass text to the current CommonController; the
 * controller answers through the ControllerFeedbackReceiver methods that manage the phonetic
 * buffer and its suggestions. The layout type, shift mode, editor capitalization rule, phonetic
 * buffer, suggestions and cached InputConnection are shared by all of these, and SmartCountDown
 * timers drive backspace repeat, cursor sliding, double-tap shift and double-space.
 */
package com.ge.keypad.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ge.R;
import com.ge.app.MainActivity;
import com.ge.keypad.controllers.CommonController;
import com.ge.keypad.controllers.ControllerFeedbackReceiver;
import com.ge.keypad.controllers.DataStoreTemplate;
import com.ge.keypad.controllers.GeneralController;
import com.ge.keypad.controllers.WordSuggestionBlock;
import com.ge.keypad.controllers.WordSuggestionController;
import com.ge.keypad.models.Capitalization;
import com.ge.keypad.models.KeyType;
import com.ge.keypad.models.LayoutOrientation;
import com.ge.keypad.models.LayoutType;
import com.ge.keypad.models.ShiftMode;
import com.ge.keypad.support.EmojiStore;
import com.ge.keypad.support.MainRunBlock;
import com.ge.keypad.support.MainThread;
import com.ge.keypad.support.SharedMethods;
import com.ge.keypad.support.SmartCountDown;
import com.ge.keypad.support.SupportMethods;
import com.ge.keypad.theme.Theme;
import com.ge.keypad.theme.ThemeType;
import com.ge.unique.DataStore;
import com.ge.unique.words.RealmManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static android.widget.RelativeLayout.TRUE;

public class SoftKeyboard extends InputMethodService implements KeyActions , View.OnTouchListener, ControllerFeedbackReceiver {


    /**
     * Set to null by clearAllViews and looked up again from the new base layout in
     * onCreateInputView, so it is only usable after a rebuild has run.
     */
    private LinearLayout contentView; // holds all possible layouts
    /**
     * The tool bar and suggestion bar share space: keyUp hides the tool bar and shows the
     * suggestion bar when word suggestions arrive, and the collapse controls or openLayout swap
     * them back.
     */
    private LinearLayout toolBar;
    private LinearLayout suggestionBar;
    private RecyclerView suggestionScroller;
    private LinearLayout collapseTools;
    private ImageButton collapseExpand;
    private View collapseSeparator;
    private TextView collapseEng;
    /**
     * Placeholder text shown in the suggestion bar when it has no adapter; its visibility is
     * toggled alongside the suggestion list.
     */
    private TextView emptySugBar;
    private RelativeLayout baseLayout;

    /**
     * Settings panel inside the base layout; it stays invisible until openSettings shows it, and a
     * tap on its backdrop hides it again.
     */
    RelativeLayout settingsView;


    /**
     * Placeholder until onStartInputView copies the editor's imeOptions; the value is handed to
     * each new LayoutView and read by performEnter to choose the Enter action.
     */
    private int currentImeOptions = -4;
    /**
     * One cached LayoutView per layout type, reused when the user switches back to a tab; emptied
     * by clearAllViews on every rebuild.
     */
    private HashMap<LayoutType , LayoutView> layouts = new HashMap<>();
    /**
     * Kept so createToolBarIfNeeded can remove the previous buttons from the tool bar before
     * adding a new set, and so selectToolButton can update highlights.
     */
    private ArrayList<ToolButton> toolButtons = new ArrayList<>();

    /**
     * Null until onCreateInputView creates a DataStore; every call there creates a new one and
     * also publishes it as DataStore.shared.
     */
    private DataStoreTemplate store = null;
    /**
     * The layout currently shown; loadLayoutIfNeeded sets it before opening the view, and most key
     * handling branches on it.
     */
    private LayoutType layoutType = LayoutType.symbol;
    /**
     * Shift state for layouts that support it: normal, upperTemp (one character) or upperFix
     * (locked); reset to normal each time a layout is loaded.
     */
    private ShiftMode shiftMode = ShiftMode.normal;
    /**
     * Derived from the editor's input type flags in onStartInputView and used by setShiftedMode to
     * decide automatic shifting on the English layout.
     */
    private Capitalization capitalization = Capitalization.none;

    private Theme theme;
    /**
     * Sound, vibration and double-space settings are reread from SharedMethods in loadGlobalVars
     * on every rebuild.
     */
    private boolean soundOn = true;
    private boolean vibeOn = false;
    private boolean doubleSpace = false;

    /**
     * Starts as a GeneralController and is replaced in openLayout by the controller the store
     * supplies for the opened layout type.
     */
    CommonController controller = new GeneralController();
    /**
     * Null when the store has no word suggestion controller for the layout; keyUp checks it before
     * asking for suggestions.
     */
    WordSuggestionController wordController = null;

    /**
     * Phonetic characters typed but not yet committed to the editor; several places replace it
     * with a new StringBuilder instead of clearing it, so no other object should keep a reference
     * to it.
     */
    StringBuilder buffer = new StringBuilder();
    /**
     * Either empty, meaning no pending phonetic suggestion, or exactly three entries padded with
     * empty strings by showSuggestions.
     */
    String [] currentSuggestions = new String[ 0 ];



    /**
     * Created lazily in showPopView, added to and removed from the base layout for each key, and
     * dropped in clearAllViews.
     */
    private AppCompatTextView popView; // used during forground key to show letter

    /**
     * Called by the framework and again by createFromScratch, so each call creates a new
     * DataStore, calls RealmManager.initializeRealmDB and inflates a new base layout, whose views
     * replace the previous fields rather than being reused.
     */
    @Override
    public View onCreateInputView() {
        store = new DataStore(this);
        DataStore.shared = store;
        RealmManager.initializeRealmDB(this);

        baseLayout = (RelativeLayout)getLayoutInflater().inflate(R.layout.z_gekey_layout  , null);
        // The keyboard height is fixed to the total_height dimension; the width fills the parent.
        int h = (int)getResources().getDimension( R.dimen.total_height );
        baseLayout.setLayoutParams( new RelativeLayout.LayoutParams( MATCH_PARENT , h ) );
        contentView = baseLayout.findViewById( R.id.contentView );

        toolBar = baseLayout.findViewById( R.id.toolbar );
        suggestionBar = baseLayout.findViewById( R.id.suggestionBar );
        emptySugBar = baseLayout.findViewById( R.id.emptyWordSug );

        suggestionScroller = baseLayout.findViewById( R.id.suggestionScroller );
        collapseTools = baseLayout.findViewById( R.id.collapseTools );
        collapseExpand = baseLayout.findViewById( R.id.collapseExpand );
        collapseSeparator = baseLayout.findViewById( R.id.collapseSeparator );
        collapseEng = baseLayout.findViewById( R.id.collapseEng );
        
        // Listeners are attached here, and the settings panel is hidden, before the view is
        // returned so that every newly inflated layout is wired.
        setActionButtons();

        loadSettingsPopupView();
        
        return baseLayout;
    }
    

    /**
     * Only delegates to the framework; all keyboard setup happens in onStartInputView, where the
     * editor info drives the rebuild.
     */
    @Override
    public void onStartInput(EditorInfo attribute, boolean restarting) {
        super.onStartInput(attribute, restarting);
    }

    /**
     * Picks the first tab and the capitalization rule from the editor info, then rebuilds the
     * whole keyboard, even when restarting is true.
     */
    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        currentImeOptions = info.imeOptions;
        LayoutType firstTab = null;

        // TYPE_MASK_CLASS keeps only the class bits, so a phone, number or date field always opens
        // the symbol layout whatever layout was saved.
        int inputType = info.inputType & InputType.TYPE_MASK_CLASS;
        if ( inputType == InputType.TYPE_CLASS_PHONE  || inputType == InputType.TYPE_CLASS_NUMBER || inputType == InputType.TYPE_CLASS_DATETIME  )
        {
            firstTab = LayoutType.symbol;
        }
        else
        {
            firstTab = store.getSavedLayoutType();
        }


        // The checks run in order, so when several cap flags are set, words wins over sentences
        // and sentences wins over all characters.
        if ( ( info.inputType & InputType.TYPE_TEXT_FLAG_CAP_WORDS ) == InputType.TYPE_TEXT_FLAG_CAP_WORDS )
        {
            capitalization = Capitalization.words;
        }
        else if ( ( info.inputType & InputType.TYPE_TEXT_FLAG_CAP_SENTENCES ) == InputType.TYPE_TEXT_FLAG_CAP_SENTENCES )
        {
            capitalization = Capitalization.sentenses;
        }
        else if ( ( info.inputType & InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS ) == InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS )
        {
            capitalization = Capitalization.allCharacters;
        }
        else
        {
            capitalization = Capitalization.none;
        }


        createFromScratch( firstTab );
    }

    /**
     * Both collapse controls hide the suggestion bar and its placeholder and show the tool bar;
     * the English control also switches to the English layout.
     */
    private void setActionButtons()
    {
        collapseExpand.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View view )
            {
                suggestionBar.setVisibility( View.INVISIBLE );
                toolBar.setVisibility( View.VISIBLE );
                emptySugBar.setVisibility( View.INVISIBLE );
            }
        } );

        collapseEng.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View view )
            {
                suggestionBar.setVisibility( View.INVISIBLE );
                toolBar.setVisibility( View.VISIBLE );
                emptySugBar.setVisibility( View.INVISIBLE );
                loadLayoutIfNeeded( LayoutType.englsh );
            }
        } );
    }

    /**
     * The order matters: clearAllViews nulls the view fields, loadGlobalVars loads the theme and
     * the InputConnection, onCreateInputView inflates new views and a new store, setTheme and
     * setOrientationViews style those views, and only then are the tool bar and first layout
     * added.
     */
    private void createFromScratch( LayoutType initialLayoutType )
    {
        clearAllViews();
        loadGlobalVars();
        setInputView( onCreateInputView() );
        setTheme();
        setOrientationViews();
        createToolBarIfNeeded( initialLayoutType );
        loadLayoutIfNeeded( initialLayoutType );
    }

    /**
     * The InputConnection is cached only here, so every later use of ic refers to the connection
     * that was current at the last rebuild.
     */
    private void loadGlobalVars()
    {
        theme = Theme.current( this );
        soundOn = SharedMethods.getSoundOptions( this );
        vibeOn = SharedMethods.getVibrateOptions( this );
        doubleSpace = SharedMethods.getDoubleSpaceDot( this );
        ic = getCurrentInputConnection();

    }

    /**
     * An image theme shows its wallpaper drawable at the theme's alpha; any other theme fills the
     * wallpaper view with the solid wall colour.
     */
    private void setTheme() {
        ImageView wall = baseLayout.findViewById( R.id.wallpaper );
        if ( theme.type == ThemeType.IMAGE )
        {
            Drawable back = theme.wallImage;
            back.setAlpha(theme.wallAlpha);
            wall.setImageDrawable(back);

        }
        else {
            wall.setBackgroundColor( theme.wallColor.intValue );
        }

        // wordbar
        Drawable tbg = getDrawable( R.drawable.ztool_bg );
        // The suggestion bar background is tinted black with SRC_ATOP and its transparency comes
        // from the theme's wordBarAlpha.
        if ( tbg != null )
        {
            tbg.setColorFilter( com.ge.keypad.theme.Color.black.intValue, PorterDuff.Mode.SRC_ATOP );
            tbg.setAlpha( theme.wordBarAlpha );
        }

        suggestionBar.setBackground( tbg );

        Drawable expIcon = getDrawable( R.drawable.sym_show_toolbar );
        if ( expIcon != null )
        {
            expIcon.setColorFilter( theme.buttonTextColor.intValue, PorterDuff.Mode.SRC_ATOP );
        }
        collapseExpand.setImageDrawable( expIcon );

        Drawable colBack = getDrawable( R.drawable.yrounded_left );
        if ( colBack != null )
        {
            colBack.setColorFilter( com.ge.keypad.theme.Color.black.intValue, PorterDuff.Mode.SRC_ATOP );
            colBack.setAlpha( theme.topBarAlpha );
        }
        collapseTools.setBackground( colBack );

        // Half the key font pixel size is used as the placeholder text size; for example a
        // key_font_size of 40 pixels gives 20.
        float fontSize = getResources().getDimensionPixelSize( R.dimen.key_font_size ) / 2f;
        emptySugBar.setTextSize( fontSize );
        emptySugBar.setTextColor( theme.buttonTextColor.intValue );
        emptySugBar.setAlpha( .4F );

        collapseSeparator.setBackgroundColor( theme.buttonTextColor.intValue );
        collapseSeparator.setAlpha( .2F );

        collapseEng.setTextColor( theme.buttonTextColor.intValue );
        // The tool bar font size uses layoutType as it stands when this runs, which in
        // createFromScratch is still the previous layout, because loadLayoutIfNeeded runs
        // afterwards.
        collapseEng.setTextSize( store.fontSizeForToolBar( layoutType, this ) );
    }

    private void setOrientationViews()
    {
        LayoutOrientation orientation = SharedMethods.getSelectedOrientation( this );
        ImageView left = baseLayout.findViewById( R.id.leftPanel );
        ImageView right = baseLayout.findViewById( R.id.rightPanel );

        // the gap panel sits on the side opposite to the chosen hand
        int leftW = 0;
        // Only one of the two widths can be non-zero: left orientation widens the right panel,
        // right orientation widens the left panel, and normal leaves both at zero, so the panels
        // collapse.
        int rightW = 0;
        if ( orientation == LayoutOrientation.left )
        {
            rightW = (int)getResources().getDimension( R.dimen.side_shift_gap );
        }
        else if ( orientation == LayoutOrientation.right )
        {
            leftW = (int)getResources().getDimension( R.dimen.side_shift_gap );
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( leftW , MATCH_PARENT );
        params.addRule( RelativeLayout.ALIGN_PARENT_START, TRUE );
        params.addRule( RelativeLayout.ALIGN_PARENT_TOP, TRUE );
        params.addRule( RelativeLayout.ALIGN_PARENT_BOTTOM, TRUE );
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams( rightW , MATCH_PARENT );
        params2.addRule( RelativeLayout.ALIGN_PARENT_END, TRUE );
        params2.addRule( RelativeLayout.ALIGN_PARENT_TOP, TRUE );
        params2.addRule( RelativeLayout.ALIGN_PARENT_BOTTOM, TRUE );

        left.setLayoutParams( params );
        right.setLayoutParams( params2 );

        // In a one-handed mode the gap panel shows a tinted arrow and becomes tappable; tapping it
        // calls setOrientation with normal, which saves the choice and rebuilds the keyboard.
        if ( orientation == LayoutOrientation.left || orientation == LayoutOrientation.right )
        {
            if (orientation == LayoutOrientation.left )
            {
                right.setOnClickListener( new View.OnClickListener()
                {
                    @Override
                    public void onClick( View view )
                    {
                        setOrientation( LayoutOrientation.normal );
                    }
                } );
                Drawable img = getDrawable( R.drawable.right_mode_arrow );
                if ( img != null )
                {
                    // The drawable is mutated before tinting so that the colour filter and alpha
                    // change only this instance, not others loaded from the same resource.
                    img.mutate().setColorFilter( theme.buttonTextColor.intValue, PorterDuff.Mode.SRC_ATOP );
                    img.setAlpha( 120 );
                    right.setImageDrawable( img );
                }
            }
            else {
                left.setOnClickListener( new View.OnClickListener()
                {
                    @Override
                    public void onClick( View view )
                    {
                        setOrientation( LayoutOrientation.normal );
                    }
                } );
                Drawable img = getDrawable( R.drawable.left_mode_arrow );
                if ( img != null )
                {
                    img.mutate().setColorFilter( theme.buttonTextColor.intValue, PorterDuff.Mode.SRC_ATOP );
                    img.setAlpha( 120 );
                    left.setImageDrawable( img );
                }
            }
        }
        else {
            // In normal orientation both zero-width panels lose their click listeners.
            left.setOnClickListener( null );
            right.setOnClickListener( null );
        }

    }

    /**
     * Detaches the cached layouts, empties the cache, drops the popup and then empties and nulls
     * both container fields; the view fields stay null until onCreateInputView assigns new ones.
     */
    private void clearAllViews()
    {
        for ( LayoutView view: layouts.values() )
        {
            contentView.removeView( view );
        }
        layouts.clear();

        if ( popView != null )
        {
            if ( popView.getParent() != null )
                baseLayout.removeView( popView );
            popView = null;
        }

        if ( contentView != null )
        {
            contentView.removeAllViews();
            contentView = null;
        }

        if ( baseLayout != null )
        {
            baseLayout.removeAllViews();
            baseLayout = null;
        }
    }


    /**
     * Despite the name, this always rebuilds the tool bar: old buttons are removed, and one
     * ToolButton is created for each type in the store's layout list, highlighted when it matches
     * the given type.
     */
    private void createToolBarIfNeeded( LayoutType layoutType )
    {
        for ( ToolButton button: toolButtons )
        {
            toolBar.removeView( button );
        }
        toolButtons.clear();

        List<LayoutType> list = store.getLayoutList();
        for ( LayoutType type: list )
        {
            String title = store.titleFor( type );
            ToolButton but = new ToolButton( this , type , title , store.fontSizeForToolBar( type, this ) , store.iconFor( type ) , theme );

            // Entries of type none become weight-1 spacers that take the leftover width and get no
            // touch listener; every other entry wraps its content with tool_padding on both sides.
            if ( type != LayoutType.none )
            {
                but.setLayoutParams(new LinearLayout.LayoutParams(WRAP_CONTENT, MATCH_PARENT));
                int pad = (int) getResources().getDimension(R.dimen.tool_padding);
                but.setPadding( pad , 0 , pad , 0 );
                but.setOnTouchListener( this );
            }
            else {
                but.setLayoutParams(new LinearLayout.LayoutParams(0, MATCH_PARENT, 1f));
            }

            but.setHighlighted( layoutType == type );
            toolBar.addView( but );
            toolButtons.add( but );
        }
    }


    /**
     * Highlights the tool button whose type matches and clears the highlight on all others.
     */
    private void selectToolButton( LayoutType layoutType )
    {
        for ( ToolButton button: toolButtons )
        {
            button.setHighlighted( layoutType == button.type );
        }
    }

    /**
     * Handles tool bar taps; spacer buttons of type none are ignored.
     */
    @Override
    public boolean onTouch( View view , MotionEvent motionEvent ) {
        if ( view instanceof ToolButton )
        {
            ToolButton button = (ToolButton) view;
            if ( button.type != LayoutType.none )
            {
                // Returning true on ACTION_DOWN is what makes the view receive the matching
                // ACTION_UP, where the action actually happens.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    return true;
                }
                else
                if (motionEvent.getAction() == MotionEvent.ACTION_UP)
                {
                    // Leaving the phonetic layout first commits the top pending suggestion and
                    // clears the buffer, so buffered phonetic input is written to the editor
                    // rather than kept for the next layout.
                    if ( layoutType == LayoutType.phonetic )
                        phoneticControllerAddFirstSuggestionAndClear();
                    if ( button.type != LayoutType.settings )
                    {
                        loadLayoutIfNeeded(button.type);
                    }
                    else
                    {
                        openSettings();
                    }
                    return false;
                }
            }
        }

        return false;
    }

    /**
     * Sets layoutType before anything else, because openLayout and later code read the field; only
     * the phonetic, classic and English layouts are saved as the preferred layout.
     */
    private void loadLayoutIfNeeded(LayoutType type )
    {
        layoutType = type;
        if ( type == LayoutType.phonetic || type == LayoutType.classic  ||  type == LayoutType.englsh  )
            SharedMethods.setSelectedLayout( type, this );
        shiftMode = ShiftMode.normal;

        for ( LayoutView view: layouts.values() )
        {
            contentView.removeView( view );
        }


        // Every cached view is detached above, then only the requested one is attached; the full
        // emoji pad is opened through MainThread.runAfter with a zero delay instead of directly.
        if ( type != LayoutType.emojiAll )
            openLayout();
        else {
            MainThread.runAfter( 0 , new MainRunBlock()
            {
                @Override
                public void perform() {
                    openLayout();
                }
            } );
        }
    }

    /**
     * Reuses the cached LayoutView for the current type, or creates one from the store's key set
     * and font size and caches it; a cached view without a parent is attached again.
     */
    private void openLayout()
    {
        LayoutView view = layouts.get( layoutType );
        if ( view == null )
        {
            view = new LayoutView( actionListener() , layoutType , store.getKeySet( layoutType ) , store.fontSizeFor( layoutType, this ) , currentImeOptions , theme );
            layouts.put( layoutType , view );
            contentView.addView( view );
        }
        else if ( view.getParent() == null )
        {
            contentView.addView( view );
        }


        // For English, setShiftedMode returns false only when it has already switched to upperTemp
        // and relaid out, so relayout runs here only in the other case and is not repeated.
        if ( layoutType == LayoutType.englsh )
        {
            if ( setShiftedMode( null ) )
                relayout( shiftMode );
        }
        else
            relayout( shiftMode );

        // The full emoji pad has no tab of its own, so the emoji tab is highlighted for it.
        selectToolButton( layoutType == LayoutType.emojiAll ? LayoutType.emoji : layoutType );
        controller = store.getLayoutController( layoutType, this );
        wordController = store.getWordSuggestionController( layoutType );
        // Layouts without word suggestions force the tool bar back into view and hide the
        // suggestion bar and its placeholder.
        if ( !store.enableWordSuggestions( layoutType ) )
        {
            suggestionBar.setVisibility( View.INVISIBLE );
            toolBar.setVisibility( View.VISIBLE );
            emptySugBar.setVisibility( View.INVISIBLE );
        }
    }


    /**
     * Set only in loadGlobalVars; all editing goes through this cached connection.
     */
    InputConnection ic;

    /**
     * Returns false only when it has just switched to upperTemp and relaid out the keys; every
     * other outcome returns true, telling the caller it may release a temporary shift itself.
     */
    private boolean setShiftedMode( String lastText )
    {
        boolean newShift = false;
        // Automatic shifting applies only to the English layout and never overrides a locked
        // shift.
        if ( layoutType == LayoutType.englsh && shiftMode != ShiftMode.upperFix )
        {
            if ( capitalization == Capitalization.allCharacters )
                newShift = true;
            else if ( capitalization == Capitalization.words )
            {
                // Words mode shifts after a space or at the start of the field, where the
                // character before the cursor is null, a space or blank.
                if ( lastText != null && lastText.equals( " " ) )
                    newShift = true;
                else {
                    String last = (String) ic.getTextBeforeCursor( 1, 0 );
                    if ( last == null || last.equals( " " ) || last.trim().length() == 0 ) {
                        newShift = true;
                    }
                }
            }
            else if ( capitalization == Capitalization.sentenses )
            {
                // Sentences mode shifts directly after a period or on an empty field; for example
                // "Hi." shifts, but "Hi. " does not, because the last character is then a space.
                if ( lastText != null && lastText.equals( "." ) )
                    newShift = true;
                else {
                    String last = (String) ic.getTextBeforeCursor( 1, 0 );
                    if ( last == null || last.equals( "." ) || last.trim().equals( "." ) || last.length() == 0 ) {
                        newShift = true;
                    }
                }
            }


            // Only a true result changes state; a false result leaves the shift mode unchanged.
            if ( newShift )
            {
                shiftMode = ShiftMode.upperTemp;
                relayout(shiftMode);
                return false;
            }
        }

        return true;
    }

    /**
     * Applies the shift mode to the current layout's view; the emoji layout ignores the mode and
     * reloads its key set from the store instead.
     */
    private void relayout( ShiftMode newMode )
    {
        LayoutView view = layouts.get( layoutType );
        if ( view != null ) {
            if ( layoutType != LayoutType.emoji )
                view.relayout(newMode);
            else
                view.changeKeySet( store.getKeySet( LayoutType.emoji ) , ShiftMode.normal  );
        }
    }

    /**
     * Counts popup shows so that a delayed hide can tell whether another key has been shown since
     * it was scheduled.
     */
    private int popShows;

    /**
     * Only phonetic, text, vowel and ascii keys get a preview popup; other key types show nothing.
     */
    private void showPopView( boolean show , KeyButton button )
    {
        if ( show )
        {
            // The popup is built once and reused for every key, with the theme's pop text and
            // background colours.
            if ( button.type == KeyType.phonetix || button.type == KeyType.text || button.type == KeyType.vowel || button.type == KeyType.ascii )
            {
                if ( popView == null )
                {
                    popView = new AppCompatTextView(this);
                    int pad = (int) getResources().getDimension( R.dimen.pop_top_padding );
                    popView.setPadding( 0, pad , 0, 0 );
                    popView.setGravity( Gravity.CENTER_HORIZONTAL );
                    popView.setTypeface( Typeface.SANS_SERIF );
                    popView.setTextSize( getResources().getDimension( R.dimen.key_font_size ) );
                    popView.setTextColor( theme.popTextColor.intValue );

                    Drawable popBackground = getResources().getDrawable( R.drawable.zpop_bg , null );
                    popBackground.setColorFilter( theme.popTextBGColor.intValue , PorterDuff.Mode.SRC_ATOP );
                    popView.setBackground( popBackground );
                }

                // Removing and re-adding the popup moves it to the top of the base layout and lets
                // its new position take effect.
                baseLayout.removeView( popView );

                int h = (int)getResources().getDimension( R.dimen.key_height );
                int inW = button.getWidth();
                if ( inW == 0 )
                    inW = (int)getResources().getDimension( R.dimen.key_height );

                // The popup is two key heights tall and 10 pixels wider than the key, and is
                // placed 5 pixels left of it and one key height plus 10 pixels above it; for
                // example a key at left 100, top 300, width 60 with key_height 80 gives a 70 by
                // 160 popup at margins 95 and 210. A key not yet laid out uses key_height as its
                // width.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( inW + 10, h * 2 );
                params.addRule( RelativeLayout.ALIGN_PARENT_LEFT, TRUE );
                params.addRule( RelativeLayout.ALIGN_PARENT_TOP, TRUE );

                int left = getRelativeLeft( button );
                int top = getRelativeTop( button );
                params.leftMargin = left - 5;
                params.topMargin = top - h - 10;
                popView.setLayoutParams( params );
                popView.setText( button.title );
                baseLayout.addView( popView );
                popShows++;
            }
        }
        else {
            if ( popView != null )
            {
                // A popup shown for the next key within the 50 ms stays.
                final int shows = popShows;
                // The show count is captured here and checked again when the delayed block runs.
                if ( popView.getParent() != null )
                    MainThread.runAfter( 50 , new MainRunBlock(){
                        @Override
                        public void perform()
                        {
                            // If another show happened in the meantime, the counts differ and the
                            // popup stays for the new key.
                            if ( shows == popShows )
                                baseLayout.removeView( popView );
                        }
                    } );
            }
        }
    }

    /**
     * Adds each view's left offset up the parent chain until it reaches a direct child of
     * baseLayout; the view must be inside baseLayout, since the walk stops only there.
     */
    private int getRelativeLeft(View myView) {
        if (myView.getParent() == baseLayout)
            return myView.getLeft();
        else
            return myView.getLeft() + getRelativeLeft((View) myView.getParent());
    }

    /**
     * Same walk as getRelativeLeft, summing top offsets, for positioning the popup vertically.
     */
    private int getRelativeTop(View myView) {
        if (myView.getParent() == baseLayout)
            return myView.getTop();
        else
            return myView.getTop() + getRelativeTop((View) myView.getParent());
    }

    /**
     * Created on first use and kept across later calls, including rebuilds.
     */
    private ImageView moveCursorInd;

    /**
     * Turning move mode on hides the key popup, shows a centred cursor-move indicator and dims the
     * tool bar to 0.2 alpha; turning it off removes the indicator and restores full alpha.
     */
    @Override
    public void enableMoveCursor( boolean on )
    {
        if ( !on )
        {
            if ( moveCursorInd != null ) {
                baseLayout.removeView(moveCursorInd );
            }
            toolBar.setAlpha( 1f );
        }
        else {
            if ( baseLayout != null )
                baseLayout.removeView( popView );

            if ( moveCursorInd == null )
            {
                moveCursorInd = new ImageView( getContext() );
                moveCursorInd.setScaleType( ImageView.ScaleType.FIT_XY );
                Drawable moveImg = getDrawable( R.drawable.move_cursor );
                if ( moveImg != null ) {
                    moveImg.setColorFilter( theme.buttonHighlightColor.intValue, PorterDuff.Mode.SRC_ATOP );
                    moveCursorInd.setImageDrawable( moveImg );
                }
            }

            // The indicator has a 4:3 ratio from the keypad height using integer division; for
            // example a height of 301 gives a width of 100 times 4, which is 400.
            int h = (int) getResources().getDimension(R.dimen.keypad_height);
            int w = ( h / 3 ) * 4;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( w, h );
            params.addRule( RelativeLayout.CENTER_HORIZONTAL, TRUE );
            params.addRule( RelativeLayout.CENTER_VERTICAL, TRUE );

            moveCursorInd.setLayoutParams( params );
            baseLayout.addView( moveCursorInd );

            toolBar.setAlpha( .2F );
        }
    }

    @Override
    public void jumpCursor( int amount )
    {
        // getExtractedText may return null for some editors; the cursor then stays.
        ExtractedText txt = ic.getExtractedText( new ExtractedTextRequest() , 0 );
        if ( txt == null )
            return;
        // The move starts from selectionStart, so any active selection collapses to a caret.
        int start = txt.selectionStart;

        if ( amount > 0 )
        {
            String after = (String) ic.getTextAfterCursor( 5 , 0 );
            int count = store.getCountToNextLetter( after );
            start += count;
        }
        else
        if ( amount < 0 )
        {
            String before = (String) ic.getTextBeforeCursor( 5 , 0 );
            int count = store.getCountToLastLetter( before );
            start -= count;
        }

        // Moving left is clamped at position 0; an amount of 0 just collapses the selection at its
        // start.
        if ( start < 0 )
            start = 0;

        ic.setSelection( start , start );
    }

    /**
     * Read by the running tick on each step, so a speed change while sliding takes effect without
     * restarting the timer.
     */
    int moveSpeed = 0;
    /**
     * Cursor position tracked by the timer; it is advanced by moveSpeed instead of being reread
     * from the editor on each tick.
     */
    int startCursor;

    /**
     * A non-zero speed starts a sliding timer if none is running, otherwise it only updates
     * moveSpeed; a zero speed stops the slide and adjusts the cursor to the edge of the current
     * letter.
     */
    @Override
    public void moveCursor( int speed )
    {
        if ( speed != 0 )
        {

            moveSpeed = speed;

            if ( moveTimer == null )
            {

                // Uncommitted phonetic input is discarded, not committed, before the cursor starts
                // moving.
                if ( layoutType == LayoutType.phonetic )
                    phoneticDiscardSuggestionAndClear();

                ExtractedText txt = ic.getExtractedText( new ExtractedTextRequest() , 0 );
                // An editor without extracted text gets no cursor movement.
                if ( txt == null )
                    return;
                startCursor = txt.selectionStart;

                // Each tick adds moveSpeed and clamps at 0; for example, starting at 10 with speed
                // -3, the ticks give 7, 4, 1, 0, 0.
                moveTimer = new SmartCountDown( 100000 , 200 )
                {
                    @Override
                    public void tick() {
                        startCursor = startCursor + moveSpeed;
                        if ( startCursor < 0 )
                        {
                            startCursor = 0;
                        }
                        ic.setSelection( startCursor , startCursor );
                    }

                    @Override
                    public void finished() {
                        moveTimer = null;
                    }
                }.start();
            }
        }
        else
        {
            // Releasing only acts while a slide is in progress; the store counts characters ahead
            // that belong to the current letter, and the cursor steps back by that count.
            if ( moveTimer != null )
            {
                moveTimer.stop();
                moveTimer = null;

                String after = (String) ic.getTextAfterCursor( 5 , 0 );
                int count = store.getEdgeOfCurrentLetter( after );

                if ( count > 0 )
                {
                    ExtractedText txt = ic.getExtractedText( new ExtractedTextRequest() , 0 );
                    int start = txt.selectionStart;
                    ic.setSelection( start - count , start - count );
                }

            }
        }

    }

    private SmartCountDown moveTimer;

    /**
     * Every key press highlights the key and tries the popup; in move mode the click sound and
     * vibration are skipped.
     */
    @Override
    public void keyDown( String title , KeyType type, KeyButton button, boolean moveMode )
    {
        button.setHighlighted( true );
        showPopView( true , button );

        if ( !moveMode )
            SupportMethods.playClick( this , soundOn , vibeOn );

        // Backspace deletes once right away, then starts a three-stage repeat chain in which each
        // stage's finished callback creates the next.
        if ( type == KeyType.backspace )
        {
            deleteBackwards();

            if ( deleteTimer != null )
            {
                deleteTimer.stop();
                deleteTimer = null;
            }

            // First stage: a 500 wait with no ticks before repeating starts.
            deleteTimer = new SmartCountDown( 500L , 500L )
            {
                @Override
                public void finished()
                {
                    deleteTimer = null;

                    // Second stage: deletes every 150 for a total of 1200.
                    deleteTimer = new SmartCountDown( 1200L , 150 )
                    {
                        @Override
                        public void tick()
                        {
                            deleteBackwards();
                            SupportMethods.playClick( getThisContext() , soundOn , vibeOn );
                        }

                        @Override
                        public void finished()
                        {
                            deleteTimer = null;

                            // Third stage: deletes every 50 until the key is released or the long
                            // total runs out.
                            deleteTimer = new SmartCountDown( 100000L , 50 )
                            {
                                @Override
                                public void tick()
                                {
                                    deleteBackwards();
                                    SupportMethods.playClick( getThisContext() ,soundOn , vibeOn );
                                }

                                @Override
                                public void finished()
                                {
                                    deleteTimer = null;
                                }
                            };
                            deleteTimer.start();
                        }
                    };
                    deleteTimer.start();
                }

                @Override
                public void tick()
                {

                }
            };
            deleteTimer.start();
        }
        else
        {
            // An emoji key without a title does not stay highlighted.
            if ( type == KeyType.emoji )
            {
                if ( title == null )
                    button.setHighlighted( false );
            }

            // Pressing any other key stops a running backspace repeat.
            if ( deleteTimer != null )
            {
                deleteTimer.stop();
                deleteTimer = null;
            }
        }
    }

    /**
     * A cancelled touch clears the highlight and stops backspace repeat; in move mode the popup is
     * left alone, since enableMoveCursor has already removed it.
     */
    @Override
    public void keyCancel( String title , KeyType type , KeyButton button, boolean moveMode )
    {
        button.setHighlighted( false );

        // The popup is removed only when not in move mode.
        if ( !moveMode )
            showPopView( false , button );

        if ( deleteTimer != null )
        {
            deleteTimer.stop();
            deleteTimer = null;
        }
    }

    @Override
    public void keyUp( String title , KeyType type, KeyButton button )
    {
        // Any other key closes the double-space window, so only two spaces in a row count.
        if ( type != KeyType.space && spaceTimer != null )
        {
            spaceTimer.stop();
            spaceTimer = null;
        }

        // Text keys go to the controller, and a one-character shift is released after one
        // character.
        if ( type == KeyType.text )
        {
            if ( title != null )
            {
                controller.textTyped( title, ic );
            }

            if ( shiftMode == ShiftMode.upperTemp )
            {
                shiftMode = ShiftMode.normal;
                relayout(shiftMode);
            }
        }
        else
        if ( type == KeyType.vowel )
        {
            if ( title != null )
            {
                controller.vowelTyped(title, ic );
            }

            if ( shiftMode == ShiftMode.upperTemp )
            {
                shiftMode = ShiftMode.normal;
                relayout(shiftMode);
            }
        }
        else
        if ( type == KeyType.ascii )
        {
            // After an ascii character, setShiftedMode is checked against the new last character;
            // if it did not shift again, a temporary shift is released. A period in sentences mode
            // therefore keeps the next letter shifted.
            if ( title != null )
            {
                controller.asciiCharTyped( title , ic );

                if ( setShiftedMode( (String) ic.getTextBeforeCursor( 1, 0 ) ) )
                    if ( shiftMode == ShiftMode.upperTemp )
                    {
                        shiftMode = ShiftMode.normal;
                        relayout(shiftMode);
                    }
            }
        }
        else
        if ( type == KeyType.phonetix )
        {
            // Phonetic characters are buffered only on the phonetic layout; whenever the buffer is
            // non-empty the controller is asked for suggestions and answers through the receiver
            // callbacks.
            if ( title != null )
            {
                addToPhoneticBuffer( title );
            }
            if ( buffer.length() > 0 )
                controller.suggestPhoneticText( buffer.toString() );
        }
        else
        if ( type == KeyType.emoji )
        {
            // Emoji are recorded as recent before being committed through the controller.
            if ( title != null )
            {
                EmojiStore.setRecentEmoji( title , this );
                controller.asciiCharTyped( title , ic );
            }
        }
        else
        if ( type == KeyType.emojiAllPad )
        {
            loadLayoutIfNeeded( LayoutType.emojiAll );
        }
        else
        if ( type == KeyType.buffer )
        {
            if ( title != null )
            {
                controller.asciiCharTyped( title , ic );
            }
        }
        else
        if ( type == KeyType.suggestion )
        {
            // A suggestion key commits its title directly and clears both the phonetic buffer and
            // its displayed suggestions.
            if ( title != null )
            {
                ic.commitText( title , 1 );
                buffer.setLength( 0 );
                showSuggestions( null , "" );
            }
        }
        else
        if ( type == KeyType.space )
        {
            // Space handling depends on whether a second space arrives while the double-space
            // window is still open.
            String last;
            // A second space inside the window closes it and tells the controller with a count of
            // 2.
            if ( doubleSpace && spaceTimer != null )
            {
                spaceTimer.stop();
                spaceTimer = null;
                controller.spaceTapped( 2, ic );
            }
            else {
                last = (String) ic.getTextBeforeCursor( 1, 0 );
                // The window only opens after a word character or a phonetic word still in the
                // buffer, so pressing space after a space or "." never triggers the double-space case.
                if ( doubleSpace )
                    if (buffer.length() > 0 || last != null && !last.equals(" ") && !last.equals("."))
                        spaceTimer = new SmartCountDown(500, 500) {
                            @Override
                            public void finished() {
                                spaceTimer = null;
                            }

                            @Override
                            public void tick() {

                            }
                        }.start();

                controller.spaceTapped(1, ic);
            }

            // On English, capitalization is checked again with the just-typed space as the last
            // text.
            if ( layoutType == LayoutType.englsh )
                setShiftedMode( " " );

        }
        else
        if ( type == KeyType.enter )
        {
            performEnter( ic );
        }
        else
        if ( type == KeyType.shift )
        {
            // A single tap toggles between normal and upperTemp and opens a 300 double-tap window;
            // a second tap inside that window locks to upperFix. For example normal, tap,
            // upperTemp, tap again quickly, upperFix. Any tap while locked returns to normal.
            if ( shiftMode == ShiftMode.normal || shiftMode == ShiftMode.upperTemp )
            {
                if ( shiftTimer != null )
                {
                    shiftMode = ShiftMode.upperFix;
                    shiftTimer.stop();
                    shiftTimer = null;
                }
                else {
                    if (shiftMode == ShiftMode.normal)
                        shiftMode = ShiftMode.upperTemp;
                    else
                        shiftMode = ShiftMode.normal;

                    shiftTimer = new SmartCountDown(300, 300) {
                        @Override
                        public void finished() {
                            shiftTimer = null;
                        }

                        @Override
                        public void tick() {

                        }
                    }.start();
                }
            }
            else
            {
                shiftMode = ShiftMode.normal;
            }

            relayout(shiftMode);
        }
        else
        if ( type == KeyType.backspace )
        {
            // Releasing backspace stops whichever repeat stage is running.
            if ( deleteTimer != null )
            {
                deleteTimer.stop();
                deleteTimer = null;
            }
        }
        else
        if ( type == KeyType.textPad )
        {
            // loadLayoutIfNeeded sets the layoutType field, so the check further down sees the new
            // layout.
            loadLayoutIfNeeded( store.getSavedLayoutType() );
        }
        else
        if ( type == KeyType.textUnicodePad )
        {
            loadLayoutIfNeeded( store.getSavedUnicodeLayoutType() );
        }
        else
        if ( type == KeyType.engPad )
        {
            loadLayoutIfNeeded( LayoutType.englsh );
        }
        else
        if ( type == KeyType.emojiPad )
        {
            loadLayoutIfNeeded( LayoutType.emoji );
        }
        else
        if ( type == KeyType.none )
        {
            Log.d( "LOG", "none button" );
        }


        // The button can be null; when present its highlight is cleared and the popup is scheduled
        // for removal.
        if ( button != null )
        {
            button.setHighlighted( false );
            showPopView( false , button );
        }

        // Word suggestions use the trailing fragment of up to 20 characters before the cursor,
        // stopping at a space or period; for example "hello wor" gives "wor".
        if ( store.enableWordSuggestions( layoutType ) )
        {
            if ( wordController != null )
            {
                String before = (String) ic.getTextBeforeCursor( 20, 0 );
                StringBuilder wordFragment = new StringBuilder();

                if ( before != null && before.length() > 0 )
                {
                    for ( int i = before.length() - 1 ; i >= 0 ; --i )
                    {
                        char c = before.charAt( i );
                        if ( c == ' ' || c == '.' )
                            break;
                        else
                            wordFragment.insert( 0 , c );
                    }
                }

                // On the phonetic layout the top pending phonetic suggestion is appended, since it
                // is not in the editor yet.
                if ( layoutType == LayoutType.phonetic )
                    if (currentSuggestions.length > 0)
                        wordFragment.append( currentSuggestions[ 0 ] );

                // An empty fragment clears the list, and the placeholder then matches the
                // suggestion bar's visibility.
                if (wordFragment.length() > 0)
                    wordController.suggestionsFor(wordFragment.toString(), new WordSuggestionBlock() {
                        @Override
                        public void suggestions(List<String> suggestions) {

                            // An empty result list leaves both bars as they are.
                            if ( suggestions.size() > 0 )
                            {
                                toolBar.setVisibility( View.INVISIBLE );
                                suggestionBar.setVisibility( View.VISIBLE );

                                SugAdapter adapter = new SugAdapter(getThisContext(), suggestions , theme.buttonTextColor );
                                adapter.setClickListener(new SugAdapter.ItemClickListener() {
                                    @Override
                                    public void onItemClick(String word) {
                                        // After a pick the list is cleared and the placeholder
                                        // shown until the next keyUp fills it again.
                                        performWordSuggestion(word);
                                        suggestionScroller.setAdapter( null );
                                        emptySugBar.setVisibility( View.VISIBLE );
                                    }
                                });

// set up the RecyclerView
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager( getThisContext() );
                                linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
                                suggestionScroller.setLayoutManager( linearLayoutManager );
                                suggestionScroller.setAdapter(adapter);

                                emptySugBar.setVisibility( View.INVISIBLE );
                            }
                        }
                    });
                else
                {
                    suggestionScroller.setAdapter( null );
                    emptySugBar.setVisibility( suggestionBar.getVisibility() );
                }
            }
        }
    }

    /**
     * Deletes the trailing word fragment one character at a time, using the same space or period
     * scan as keyUp, then commits the chosen word and a space; for example "hello wor" with
     * "world" deletes 3 characters and commits "world ".
     */
    void performWordSuggestion( String word )
    {
        String before = (String) ic.getTextBeforeCursor( 20, 0 );
        if ( before != null && before.length() > 0 )
        {
            for ( int i = before.length() - 1 ; i >= 0 ; --i )
            {
                char c = before.charAt( i );
                if ( c == ' ' || c == '.' )
                    break;
                else
                    ic.deleteSurroundingText( 1 , 0 );
            }
        }

        ic.commitText( word , 1 );
        ic.commitText( " " , 1 );
        buffer.setLength( 0 );
        showSuggestions( null , "" );
    }

    /**
     * Non-null only during the double-tap window after a shift tap.
     */
    private SmartCountDown shiftTimer;
    /**
     * Holds whichever backspace repeat stage is running; null when no repeat is active.
     */
    private SmartCountDown deleteTimer;
    /**
     * Non-null only during the window in which a second space counts as a double space.
     */
    private SmartCountDown spaceTimer;

    /**
     * The mask keeps the action bits plus the no-enter-action flag; for example imeOptions of
     * IME_ACTION_SEARCH triggers performEditorAction(SEARCH).
     */
    void performEnter( InputConnection ic )
    {
        // with the no-enter-action flag set none of the actions match and a plain Enter key is sent
        int action = currentImeOptions & ( EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION );
        if ( action == EditorInfo.IME_ACTION_GO || action == EditorInfo.IME_ACTION_SEARCH ||
                action == EditorInfo.IME_ACTION_SEND || action == EditorInfo.IME_ACTION_NEXT ||
                action == EditorInfo.IME_ACTION_DONE )
        {
            ic.performEditorAction( action );
        }
        else
        {
            // The other values, such as none, unspecified, previous or any value with the flag
            // set, send a raw Enter key down and up.
            ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN
                    , KeyEvent.KEYCODE_ENTER));
            ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP
                    , KeyEvent.KEYCODE_ENTER));
        }
    }


    /**
     * A selection is deleted by committing empty text; otherwise the two characters before the
     * cursor are checked for a surrogate pair, which is deleted as a unit.
     */
    void deleteBackwards()
    {
        {
            String selectedtext = (String) ic.getSelectedText( 0 );
            if ( selectedtext != null && selectedtext.length() > 0 )
            {
                ic.commitText( "" , 1 );
            }
            else {
                String last = (String)ic.getTextBeforeCursor( 2, 0 );
                // deal with surrogate pair:

                if ( last.length() == 2 && Character.isSurrogatePair( last.charAt( 0 ) , last.charAt( 1 ) ) )
                {
                    ic.deleteSurroundingText( 2 , 0 );
                }
                else {

                    // English deletes one character and then checks capitalization again, so
                    // deleting back to a space or period can shift the keys again.
                    if ( layoutType == LayoutType.englsh ) {
                        ic.deleteSurroundingText( 1, 0 );
                        if ( setShiftedMode( (String) ic.getTextBeforeCursor( 1, 0 ) ) )
                            if ( shiftMode == ShiftMode.upperTemp ) {
                                shiftMode = ShiftMode.normal;
                                relayout(shiftMode);
                            }
                    }
                    else if (layoutType == LayoutType.classic) {
                        // Classic leaves deletion to its controller, then releases a temporary
                        // shift.
                        controller.backspaceTapped(ic);
                        if ( shiftMode == ShiftMode.upperTemp )
                        {
                            shiftMode = ShiftMode.normal;
                            relayout(shiftMode);
                        }
                    }
                    else if (layoutType == LayoutType.phonetic) {
                        // Phonetic trims the uncommitted buffer first and asks for new
                        // suggestions; only an empty buffer passes the backspace on to the
                        // controller to edit committed text.
                        if ( buffer.length() > 0 )
                        {
                            buffer = new StringBuilder(buffer.substring( 0 , buffer.length() - 1 ));
                            controller.suggestPhoneticText( buffer.toString() );
                        }
                        else
                        {
                            buffer.setLength( 0 );
                            showSuggestions( null , "" );


                            controller.backspaceTapped(ic);
                        }
                    }
                    else {

                        // Every other layout deletes one character.
                        ic.deleteSurroundingText(1, 0);
                    }
                }
            }
        }
    }

    /**
     * Normalizes suggestions to exactly three entries, truncating or padding with empty strings;
     * for example ["a", "b"] becomes ["a", "b", ""], and null becomes an empty array.
     */
    private void showSuggestions( String [] suggestions , String fullBuffer )
    {
        if ( suggestions != null )
        {
            currentSuggestions = new String[ 3 ];
            int sugNo = suggestions.length;
            for ( int i = 0 ; i < 3 ; i++ )
            {
                if ( i < sugNo )
                    currentSuggestions[ i ] = suggestions[ i ];
                else
                    currentSuggestions[ i ] = "";
            }
        }
        else
            currentSuggestions = new String[ 0 ];

        // Display is posted to the main thread and reads currentSuggestions when it runs, so a
        // later call made before it runs wins; only the phonetic layout view shows them.
        MainThread.runAfter( 0 , new MainRunBlock()
        {
            @Override
            public void perform()
            {
                LayoutView view = layouts.get( LayoutType.phonetic );
                if ( view != null )
                    view.setSuggestions( currentSuggestions , fullBuffer );
            }
        } );

    }

    /**
     * Characters are ignored unless the phonetic layout is active.
     */
    private void addToPhoneticBuffer( String chars )
    {
        if ( layoutType == LayoutType.phonetic )
        {
            buffer.append( chars );
        }
    }

    /**
     * The controller commits the converted text and hands back the remaining buffer, which
     * replaces the old one.
     */
    @Override
    public void phoneticControllerInsertText( String chars , String newBuffer )
    {
        if ( chars != null )
            ic.commitText( chars , 1 );
        if ( newBuffer != null )
            buffer = new StringBuilder( newBuffer );
        else
            buffer.setLength( 0 );

        // Suggestions are requested again for the remainder, even when it is empty.
        controller.suggestPhoneticText( buffer.toString() );
    }

    @Override
    public void phoneticControllerShowSuggestions( String[] list , String newBuffer )
    {
        showSuggestions( list , newBuffer );
    }


    /**
     * Drops the buffer and suggestions without writing anything to the editor.
     */
    @Override
    public void phoneticDiscardSuggestionAndClear() {
        buffer.setLength( 0 );
        showSuggestions( null , "" );
    }

    /**
     * Commits the first suggestion, possibly an empty padding entry, then clears the buffer and
     * suggestions.
     */
    @Override
    public void phoneticControllerAddFirstSuggestionAndClear()
    {
        if (currentSuggestions.length > 0) {
            ic.commitText( currentSuggestions[ 0 ] , 1 );
        }
        buffer.setLength( 0 );
        showSuggestions( null , "" );
    }

    /**
     * Wires the settings panel found in the current base layout; because each rebuild inflates a
     * new layout, this runs again from onCreateInputView every time.
     */
    private void loadSettingsPopupView() {
        settingsView = baseLayout.findViewById( R.id.settingsView );
        settingsView.setVisibility( View.INVISIBLE );

        // Tapping the backdrop around the dialog closes the panel.
        settingsView.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View view )
            {
                settingsView.setVisibility( View.INVISIBLE );
            }
        } );

        LinearLayout dialogView = baseLayout.findViewById( R.id.dialogView );
        dialogView.setClipToOutline( true );

        ImageButton leftHand = baseLayout.findViewById( R.id.leftHand );
        ImageButton normalHand = baseLayout.findViewById( R.id.normalHand );
        ImageButton rightHand = baseLayout.findViewById( R.id.rightHand );

        leftHand.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View view )
            {
                // setOrientation rebuilds the whole keyboard and, with true, reopens settings on
                // the new views, so setSelectingStatus then updates buttons in the new layout.
                setOrientation( LayoutOrientation.left , true );
                setSelectingStatus();
            }
        } );

        rightHand.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View view )
            {
                setOrientation( LayoutOrientation.right , true );
                setSelectingStatus();
            }
        } );

        normalHand.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View view )
            {
                setOrientation( LayoutOrientation.normal , true );
                setSelectingStatus();
            }
        } );

        LinearLayout themeCell = baseLayout.findViewById( R.id.themeCell );

        // The theme, settings and key-combination entries each start MainActivity with a different
        // boolean extra.
        themeCell.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View view )
            {
                openThemesActivity();
            }
        } );

        LinearLayout settingsCell = baseLayout.findViewById( R.id.settingsCell );

        settingsCell.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View view )
            {
                openSettingsActivity();
            }
        } );

        // The bottom row opens the key-combinations help.
        RelativeLayout bottomRow = baseLayout.findViewById( R.id.bottomRow );
        bottomRow.setOnClickListener( new View.OnClickListener() {
                                          @Override
                                          public void onClick( View view )
                                          {
                                              openKeyCombinationsActivity();
                                          }
        } );
    }

    /**
     * Styles the title bar, theme preview and option icons for the current theme, marks the saved
     * orientation and shows the panel.
     */
    private void openSettings()
    {
        TextView title = baseLayout.findViewById( R.id.topBar );
        // Light and image themes get a dark title bar; other themes use the wall colour, always
        // with white text.
        if ( theme.type == ThemeType.LIGHT || theme.type == ThemeType.IMAGE )
        {
            title.setBackgroundColor( com.ge.keypad.theme.Color.dark.intValue );
            title.setTextColor( com.ge.keypad.theme.Color.white.intValue );
        }
        else {
            title.setBackgroundColor( theme.wallColor.intValue );
            title.setTextColor( com.ge.keypad.theme.Color.white.intValue );

        }


        ImageView themeBox = baseLayout.findViewById( R.id.themeBox );
        // Without a wallpaper image the preview shows the wall colour; otherwise the wallpaper is
        // drawn at alpha 180 over black.
        if ( theme.wallImage == null )
        {
            themeBox.setBackgroundColor( theme.wallColor.intValue );
        }
        else
        {
            themeBox.setBackgroundColor( com.ge.keypad.theme.Color.black.intValue );
            Drawable img = SharedMethods.getWallpaperImage( this );
            if ( img != null )
                img.mutate().setAlpha(180);
            themeBox.setBackground( img );
        }

        ImageView settBox = baseLayout.findViewById( R.id.settBox );
        Drawable img = getDrawable( R.drawable.options_tab );
        if ( img != null )
        {
            img.setColorFilter( com.ge.keypad.theme.Color.darkGray.intValue , PorterDuff.Mode.SRC_ATOP );
            settBox.setScaleType( ImageView.ScaleType.FIT_CENTER );
            settBox.setBackground( img );
        }

        ImageView keyCombBox = baseLayout.findViewById( R.id.keyCombBox );
        keyCombBox.setVisibility( View.VISIBLE );
        img = getDrawable( R.drawable.option_kb_key_comb );
        if ( img != null )
        {
            img.setColorFilter( com.ge.keypad.theme.Color.darkGray.intValue , PorterDuff.Mode.SRC_ATOP );
            keyCombBox.setScaleType( ImageView.ScaleType.FIT_CENTER );
            keyCombBox.setBackground( img );
        }

        // The orientation marker is refreshed before the panel becomes visible.
        setSelectingStatus();
        settingsView.setVisibility( View.VISIBLE );
    }

    /**
     * Clears all three orientation buttons, then highlights the saved one; any value other than
     * left or right highlights normal.
     */
    private void setSelectingStatus()
    {
        LayoutOrientation orientation = SharedMethods.getSelectedOrientation( this );

        ImageButton leftHand = baseLayout.findViewById( R.id.leftHand );
        ImageButton normalHand = baseLayout.findViewById( R.id.normalHand );
        ImageButton rightHand = baseLayout.findViewById( R.id.rightHand );

        leftHand.setBackground( null );
        normalHand.setBackground( null );
        rightHand.setBackground( null );

        Drawable selectedBackground = getResources().getDrawable( R.drawable.zsettings_bg , null );
        selectedBackground.setColorFilter( com.ge.keypad.theme.Color.gray.intValue , PorterDuff.Mode.SRC_ATOP );
        if ( orientation == LayoutOrientation.left )
            leftHand.setBackground( selectedBackground );
        else if ( orientation == LayoutOrientation.right )
            rightHand.setBackground( selectedBackground );
        else
            normalHand.setBackground( selectedBackground );
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a service rather than
     * from an activity.
     */
    private void openSettingsActivity()
    {
        Intent intent = new Intent(this , MainActivity.class );
        intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        intent.putExtra( "open_settings_from_keyboard", true );
        startActivity( intent );
    }

    private void openKeyCombinationsActivity()
    {
        Intent intent = new Intent(this, MainActivity.class );
        intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        intent.putExtra( "open_help_from_keyboard", true );

        // Tells the help screen whether the classic layout was active when it was opened.
        intent.putExtra( "open_help_from_keyboard_classic", layoutType == LayoutType.classic );
        startActivity( intent );
    }


    private void openThemesActivity()
    {
        Intent intent = new Intent(this, MainActivity.class );
        intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        intent.putExtra( "open_theme_from_keyboard", true );
        startActivity( intent );
    }

    /**
     * Saves the orientation and rebuilds without reopening the settings panel.
     */
    void setOrientation(LayoutOrientation layoutOrientation )
    {
        setOrientation( layoutOrientation , false );
    }

    /**
     * Saves the orientation, then rebuilds starting from the saved layout type rather than the
     * current one, and reopens settings if asked.
     */
    void setOrientation( LayoutOrientation layoutOrientation , boolean reopenSettings )
    {
        SharedMethods.setSelectedOrientation( layoutOrientation , getContext() );
        createFromScratch( store.getSavedLayoutType() );

        if ( reopenSettings )
        {
            openSettings();
        }
    }
    
    /**
     * The service itself is the KeyActions listener given to every LayoutView.
     */
    private KeyActions actionListener()
    {
        return this;
    }

    /**
     * Returns the service as the Context for KeyActions users.
     */
    @Override
    public Context getContext()
    {
        return this;
    }

    /**
     * Gives anonymous timer and adapter classes a way to pass the service itself where their own
     * this would refer to the inner object.
     */
    SoftKeyboard getThisContext()
    {
        return this;
    }

}
