/*
 * Shows the keyboard theme picker. It lists solid colours and bundled wallpapers in a
 * RecyclerView, highlights the active theme, and saves a tapped theme after a full-screen ad
 * finishes. reloadThemeList builds rows from Theme.current, and the adapter turns each row into a
 * header label or a strip of buttons, each button carrying its ThemeItem. onClick reads that item
 * and saveNewTheme stores it through SharedMethods.setTheme, rebuilds the list and, after 500 ms,
 * opens ThemeOptionsDialog. The dialog writes border and overlay changes again and cycles the soft
 * keyboard so the new look appears. screenWidth and current must be set before the first
 * reloadThemeList, because row sizing and selection flags read them.
 */
package com.ge.app;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ge.R;
import com.ge.keypad.support.MainRunBlock;
import com.ge.keypad.support.MainThread;
import com.ge.keypad.support.SharedMethods;
import com.ge.keypad.theme.Color;
import com.ge.keypad.theme.Theme;
import com.ge.keypad.theme.ThemeType;
import com.miridex.rjads.admob.AdmobAds;
import com.miridex.rjads.common.AdCompletion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The activity is also the click listener for every theme button, so all taps arrive in onClick
 * here.
 */
public class ThemesActivity extends AppCompatActivity implements View.OnClickListener {

    RecyclerView scrollView;
    /**
     * Width of the default display in pixels. The adapter divides it by 3 or 5 to size buttons, so
     * it must be read before any view holder is created.
     */
    int screenWidth;
    /**
     * Rows shown by the list. The same list object is cleared and refilled on every reload, and
     * the adapter keeps a reference to it.
     */
    private ArrayList<ThemeRow> rows = new ArrayList<>();
    /**
     * Theme that was active when the list was last built. Each item's selected flag is computed
     * from its type and wallName.
     */
    Theme current;
    ThemeListAdapter listAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.z_activity_themes);

        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);

        // Read before reloadThemeList, which needs it to mark the active theme.
        this.current = Theme.current(this);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;

        // Runs after screenWidth is set, because the adapter's row sizes depend on it.
        reloadThemeList();

        // A full-screen ad is requested on open only when the launching intent sets from_kb to
        // true; with the extra absent, the default false skips it.
        boolean fromKb = getIntent().getBooleanExtra("from_kb", false);
        if (fromKb) AdmobAds.shared.showFullScreenAdWhenLoaded();
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Resources, including the header strings fetched with getString, resolve through the
        // context returned by LocaleManager.onAttach.
        super.attachBaseContext(LocaleManager.onAttach(base));
    }

    /**
     * Closes the screen and plays the mirror of the slide animation set in onCreate.
     */
    public void onCloseAction(View view) {
        finish();
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
    }


    //MARK:- TABLE
    enum ItemType {
        header (0),
        color (1),
        wall (2),
        none (3),
        add (4),
        custom (5);

        /**
         * Integer code used as the RecyclerView view type. getItemViewType returns it and
         * onCreateViewHolder maps it back.
         */
        private final int value;
        /**
         * Reverse lookup from code to constant. It must stay declared above the static block,
         * since static initialisers run in text order and the block fills it.
         */
        private static SparseArray<ItemType> map = new SparseArray<>();
        ItemType(int value) {
            this.value = value;
        }

        /**
         * Overloads the built-in valueOf(String). An unknown code returns null from the
         * SparseArray, which falls into the five-button branch of onCreateViewHolder.
         */
        public static ItemType valueOf(int intVal) {
            return map.get(intVal);
        }
        public int getValue() {
            return value;
        }

        static {
            for (ItemType item : ItemType.values()) {
                map.put(item.value, item);
            }
        }
    }

    /**
     * One cell of the list: a header label, a colour or wallpaper choice, an add slot, or an empty
     * none filler. type stays null for every kind except colour and wallpaper choices.
     */
    static class ThemeItem {
        boolean selected = false;
        ItemType section;
        ThemeType type;
        String wallpaper;
        boolean border;
        int alpha;
        String name;

        ThemeItem(ItemType section) {
            this.section = section;
        }
        /**
         * The section follows from wallpaper: a non-null name makes a wall cell and null makes a
         * color cell. For example, IMAGE with "theme001" becomes wall, and DARK with null becomes
         * color.
         */
        ThemeItem(ThemeType type, String wallpaper, boolean border, int alpha, boolean selected) {
            this.type = type;
            this.section = wallpaper != null ? ItemType.wall : ItemType.color;
            this.wallpaper = wallpaper;
            this.border = border;
            this.alpha = alpha;
            this.selected = selected;
        }
        /**
         * Header cells only set name; onBindViewHolder puts that text into the row's TextView.
         */
        ThemeItem(String name) {
            this.section = ItemType.header;
            this.name = name;
        }
    }

    /**
     * A row holds either a single header item or a list of button items, never both. Code that
     * reads a row checks item == null first to tell which one it is.
     */
    static class ThemeRow {
        ThemeItem item;
        ArrayList<ThemeItem> list;

        ThemeRow(ThemeItem item) {
            this.item = item;
        }

        ThemeRow(ArrayList<ThemeItem> list) {
            this.list = list;
        }
    }

    /**
     * Rebuilds all rows from current and attaches a fresh adapter. Row order is header, two colour
     * rows, header, one my-themes row, header, then four wallpaper rows. Each button row has
     * exactly as many items as its view type has buttons, five for colour and three for the
     * others. Binding indexes buttons by item position, so a longer row would throw.
     */
    private void reloadThemeList() {
        // Clearing first stops a reload from appending duplicates to rows the old adapter also
        // references.
        rows.clear();

        rows.add(new ThemeRow(new ThemeItem(getString(R.string.colours))));


        // Each colour entry is selected when current.type equals its type, so at most one colour
        // is highlighted. The trailing none filler keeps the second row at five cells.
        List<ThemeItem> colorRow1 = Arrays.asList(
                new ThemeItem(ThemeType.DARK, null, false,Theme.WALL_ALPHA_CLEAR, current.type == ThemeType.DARK),
                new ThemeItem(ThemeType.LIGHT, null, false,Theme.WALL_ALPHA_CLEAR, current.type == ThemeType.LIGHT),
                new ThemeItem(ThemeType.ANDROID, null, false,Theme.WALL_ALPHA_CLEAR, current.type == ThemeType.ANDROID),
                new ThemeItem(ThemeType.PURPLE, null, false,Theme.WALL_ALPHA_CLEAR, current.type == ThemeType.PURPLE),
                new ThemeItem(ThemeType.BLUE, null, false,Theme.WALL_ALPHA_CLEAR, current.type == ThemeType.BLUE)
        );

        // Copied into an ArrayList because ThemeRow takes that type, not the fixed-size list from
        // Arrays.asList.
        rows.add(new ThemeRow(new ArrayList<>(colorRow1)));

        List<ThemeItem> colorRow2 = Arrays.asList(
                new ThemeItem(ThemeType.GREEN, null, false,Theme.WALL_ALPHA_CLEAR, current.type == ThemeType.GREEN),
                new ThemeItem(ThemeType.YELLOW, null, false,Theme.WALL_ALPHA_CLEAR, current.type == ThemeType.YELLOW),
                new ThemeItem(ThemeType.ORANGE, null, false,Theme.WALL_ALPHA_CLEAR, current.type == ThemeType.ORANGE),
                new ThemeItem(ThemeType.RED, null, false,Theme.WALL_ALPHA_CLEAR, current.type == ThemeType.RED),
                new ThemeItem(ItemType.none)
        );

        rows.add(new ThemeRow(new ArrayList<>(colorRow2)));

        rows.add(new ThemeRow(new ThemeItem(getString(R.string.my_themes))));

        // The add cell comes first, so getItemViewType gives this row the three-button layout. The
        // two none fillers complete it.
        List<ThemeItem> myThemesRow = Arrays.asList(
                new ThemeItem(ItemType.add),
                new ThemeItem(ItemType.none),
                new ThemeItem(ItemType.none)
        );

        rows.add(new ThemeRow(new ArrayList<>(myThemesRow)));

        rows.add(new ThemeRow(new ThemeItem(getString(R.string.def_themes))));

        // A wallpaper entry is selected only if current is an IMAGE theme and its wallName equals
        // the entry name, ignoring case. Each entry carries its own default overlay alpha, which
        // is saved when it is chosen.
        List<ThemeItem> wallpaperRow1 = Arrays.asList(
                new ThemeItem(ThemeType.IMAGE, "local001", false,Theme.WALL_ALPHA_MEDIUM,current.type == ThemeType.IMAGE && "local001".equalsIgnoreCase(current.wallName)),
                new ThemeItem(ThemeType.IMAGE, "local002", false, Theme.WALL_ALPHA_MEDIUM,current.type == ThemeType.IMAGE && "local002".equalsIgnoreCase(current.wallName)),
                new ThemeItem(ItemType.none)
        );

        rows.add(new ThemeRow(new ArrayList<>(wallpaperRow1)));

        List<ThemeItem> wallpaperRow2 = Arrays.asList(
                new ThemeItem(ThemeType.IMAGE, "theme001",false,Theme.WALL_ALPHA_DARK, current.type == ThemeType.IMAGE && "theme001".equalsIgnoreCase(current.wallName)),
                new ThemeItem(ThemeType.IMAGE, "theme002",false, Theme.WALL_ALPHA_DARK, current.type == ThemeType.IMAGE && "theme002".equalsIgnoreCase(current.wallName)),
                new ThemeItem(ThemeType.IMAGE, "theme003",false,Theme.WALL_ALPHA_DARK, current.type == ThemeType.IMAGE && "theme003".equalsIgnoreCase(current.wallName))
        );

        rows.add(new ThemeRow(new ArrayList<>(wallpaperRow2)));

        List<ThemeItem> wallpaperRow3 = Arrays.asList(
                new ThemeItem(ThemeType.IMAGE, "theme004", false,Theme.WALL_ALPHA_MEDIUM, current.type == ThemeType.IMAGE && "theme004".equalsIgnoreCase(current.wallName)),
                new ThemeItem(ThemeType.IMAGE, "theme005", false,Theme.WALL_ALPHA_DARK, current.type == ThemeType.IMAGE && "theme005".equalsIgnoreCase(current.wallName)),
                new ThemeItem(ThemeType.IMAGE, "theme006", false, Theme.WALL_ALPHA_DARK,current.type == ThemeType.IMAGE && "theme006".equalsIgnoreCase(current.wallName))
        );

        rows.add(new ThemeRow(new ArrayList<>(wallpaperRow3)));

        List<ThemeItem> wallpaperRow4 = Arrays.asList(
                new ThemeItem(ThemeType.IMAGE, "theme007", false, Theme.WALL_ALPHA_CLEAR, current.type == ThemeType.IMAGE && "theme007".equalsIgnoreCase(current.wallName)),
                new ThemeItem(ThemeType.IMAGE, "theme008", false,Theme.WALL_ALPHA_DARK, current.type == ThemeType.IMAGE && "theme008".equalsIgnoreCase(current.wallName)),
                new ThemeItem(ItemType.none)
        );

        rows.add(new ThemeRow(new ArrayList<>(wallpaperRow4)));

        // The RecyclerView is created and added to the themeList layout only on the first call.
        // Later reloads reuse it and only swap the adapter.
        if (scrollView == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            scrollView = new RecyclerView(this);
            scrollView.setLayoutManager(layoutManager);
            scrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

            LinearLayout layout = findViewById(R.id.themeList);
            layout.addView(scrollView);
        }

        // A new adapter over the refilled rows redraws every row, so the highlight moves to the
        // newly saved theme.
        listAdapter = new ThemeListAdapter(this.rows);
        scrollView.setAdapter(listAdapter);
    }


    //MARK:- THEME LIST ADAPTER
    public class ThemeListAdapter extends RecyclerView.Adapter<ThemeListAdapter.ViewHolder> {

        /**
         * Shares the activity's rows list rather than a copy.
         */
        private ArrayList<ThemeRow> fullList;
        ThemeListAdapter(ArrayList<ThemeRow> fullList) {
            this.fullList = fullList;
        }

        /**
         * Header holders fill only textView, and button holders fill only buttons.
         * onBindViewHolder relies on the view type to know which one is set.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            ArrayList<ThemeButton> buttons;
            TextView textView;

            ViewHolder(LinearLayout view, ArrayList<ThemeButton> buttons) {
                super(view);
                this.buttons = buttons;
            }

            ViewHolder(LinearLayout view, TextView textView) {
                super(view);
                this.textView = textView;
            }
        }

        /**
         * Image button that remembers the ThemeItem last bound to it, so onClick can tell which
         * theme was tapped after recycling.
         */
        class ThemeButton extends AppCompatImageButton {
            ThemeItem item;

            ThemeButton(Context context) {
                super(context);
            }
        }

        @Override
        public @NonNull
        ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Header rows get a full-width horizontal layout holding one padded sans-serif label.
            if (ItemType.valueOf(viewType) == ItemType.header) {
                LinearLayout layout = new LinearLayout(getActivity());
                layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                layout.setOrientation(LinearLayout.HORIZONTAL);
                TextView textView = new TextView(getActivity());
                textView.setTypeface(Typeface.SANS_SERIF);
                textView.setPadding(20, 20, 0, 0);
                layout.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                return new ViewHolder(layout, textView);
            } else if (ItemType.valueOf(viewType) == ItemType.wall || ItemType.valueOf(viewType) == ItemType.custom || ItemType.valueOf(viewType) == ItemType.add) {
                // Wallpaper, add and custom rows hold three buttons. With a 1080 px screen, dim is
                // 360 and the row height is 360 * 3 / 4 = 270 px.
                int dim = screenWidth / 3;
                LinearLayout layout = new LinearLayout(getActivity());
                layout.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, dim * 3 / 4));
                layout.setOrientation(LinearLayout.HORIZONTAL);
                layout.setPadding(10, 0, 10, 0);

                ThemeButton btn;
                ThemeButton btn2;
                ThemeButton btn3;

                btn = new ThemeButton(getActivity());
                btn2 = new ThemeButton(getActivity());
                btn3 = new ThemeButton(getActivity());
                btn.setPadding(10, 10, 10, 10);
                btn2.setPadding(10, 10, 10, 10);
                btn3.setPadding(10, 10, 10, 10);

                btn.setScaleType(ImageView.ScaleType.FIT_XY);
                btn2.setScaleType(ImageView.ScaleType.FIT_XY);
                btn3.setScaleType(ImageView.ScaleType.FIT_XY);

                btn.setOnClickListener(getActivity());
                btn2.setOnClickListener(getActivity());
                btn3.setOnClickListener(getActivity());

                // Each button has equal weight 1, so the three buttons split the padded row width
                // evenly. One params object is shared by all three.
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(dim, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
                layout.addView(btn, param);
                layout.addView(btn2, param);
                layout.addView(btn3, param);

                ArrayList<ThemeButton> buttons = new ArrayList<>(Arrays.asList(btn, btn2, btn3));
                return new ViewHolder(layout, buttons);
            } else {
                // Colour rows and any other code get five buttons. With a 1080 px screen, dim is
                // 216 and the row height is 216 * 3 / 4 = 162 px.
                int dim = screenWidth / 5;
                LinearLayout layout = new LinearLayout(getActivity());
                layout.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, dim * 3 / 4));
                layout.setOrientation(LinearLayout.HORIZONTAL);
                layout.setPadding(10, 0, 10, 0);

                ThemeButton btn1;
                ThemeButton btn2;
                ThemeButton btn3;
                ThemeButton btn4;
                ThemeButton btn5;

                btn1 = new ThemeButton(getActivity());
                btn2 = new ThemeButton(getActivity());
                btn3 = new ThemeButton(getActivity());
                btn4 = new ThemeButton(getActivity());
                btn5 = new ThemeButton(getActivity());

                btn1.setPadding(10, 10, 10, 10);
                btn2.setPadding(10, 10, 10, 10);
                btn3.setPadding(10, 10, 10, 10);
                btn4.setPadding(10, 10, 10, 10);
                btn5.setPadding(10, 10, 10, 10);

                btn1.setScaleType(ImageView.ScaleType.FIT_XY);
                btn2.setScaleType(ImageView.ScaleType.FIT_XY);
                btn3.setScaleType(ImageView.ScaleType.FIT_XY);
                btn4.setScaleType(ImageView.ScaleType.FIT_XY);
                btn5.setScaleType(ImageView.ScaleType.FIT_XY);

                btn1.setOnClickListener(getActivity());
                btn2.setOnClickListener(getActivity());
                btn3.setOnClickListener(getActivity());
                btn4.setOnClickListener(getActivity());
                btn5.setOnClickListener(getActivity());

                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(dim, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
                layout.addView(btn1, param);
                layout.addView(btn2, param);
                layout.addView(btn3, param);
                layout.addView(btn4, param);
                layout.addView(btn5, param);

                ArrayList<ThemeButton> buttons = new ArrayList<>(Arrays.asList(btn1, btn2, btn3, btn4, btn5));
                return new ViewHolder(layout, buttons);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Every button gets its item reassigned on each bind, so a recycled holder never keeps
            // a stale item from another row.
            ThemeRow itemRow = fullList.get(position);
            Resources resources = getActivity().getResources();

            // The section is chosen the same way as in getItemViewType, keeping the bind branch in
            // line with the holder's layout.
            ItemType section = itemRow.item == null ? itemRow.list.get(0).section : itemRow.item.section;
            if (section == ItemType.header) {
                holder.textView.setText(itemRow.item.name);
            } else if (section == ItemType.add || section == ItemType.custom) {
                // In the my-themes row the add cell shows the emptywall image. Custom cells get no
                // image, and none fillers are cleared to transparent.
                for (int i = 0; i < itemRow.list.size(); i++) {
                    ThemeItem item = itemRow.list.get(i);
                    holder.buttons.get(i).item = item;
                    if (item.section == ItemType.custom) {
                        holder.buttons.get(i).setImageDrawable(null);
                    } else if (item.section == ItemType.add) {
                        Drawable dr = resources.getDrawable(R.drawable.emptywall, null);
                        holder.buttons.get(i).setImageDrawable(dr);
                    } else {
                        holder.buttons.get(i).setImageDrawable(null);
                        holder.buttons.get(i).setBackgroundColor(Color.clear.intValue);
                    }
                }
            } else if (section == ItemType.color) {
                for (int i = 0; i < itemRow.list.size(); i++) {
                    ThemeItem item = itemRow.list.get(i);
                    holder.buttons.get(i).item = item;
                    if (item.section == ItemType.color) {
                        // mutate gives this button its own drawable state, so the colour filter
                        // does not tint other buttons sharing the same theme_dark resource.
                        Drawable dr = resources.getDrawable(R.drawable.theme_dark, null).mutate();
                        // SRC_ATOP paints the theme's colour over the drawable's opaque pixels
                        // only, turning one shape into a swatch for each colour.
                        dr.setColorFilter(Color.forType(item.type), PorterDuff.Mode.SRC_ATOP);
                        holder.buttons.get(i).setImageDrawable(dr);
                    } else {
                        holder.buttons.get(i).setImageDrawable(null);
                        holder.buttons.get(i).setBackgroundColor(Color.clear.intValue);
                    }

                    // The background set in the branch above is replaced here. A selected cell
                    // gets a coloured background, and an unselected one is cleared.
                    if (item.selected) {
                        // The BLUE swatch is highlighted in green instead of blue, since a blue
                        // highlight would not stand out against it.
                        if (item.type != ThemeType.BLUE) {
                            holder.buttons.get(i).setBackgroundColor(Color.blue.intValue);
                        } else {
                            holder.buttons.get(i).setBackgroundColor(Color.green.intValue);
                        }
                    } else {
                        holder.buttons.get(i).setBackgroundColor(Color.clear.intValue);
                    }
                }
            } else if (section == ItemType.wall) {
                for (int i = 0; i < itemRow.list.size(); i++) {
                    ThemeItem item = itemRow.list.get(i);
                    holder.buttons.get(i).item = item;
                    if (item.section == ItemType.wall) {
                        // The thumbnail is found by name, so "theme001" loads the drawable
                        // resource theme001_thumb. Each wallpaper name in the list needs a
                        // matching _thumb drawable.
                        Drawable dr = resources.getDrawable(resources.getIdentifier(itemRow.list.get(i).wallpaper + "_thumb", "drawable", getActivity().getPackageName()), null);
                        holder.buttons.get(i).setImageDrawable(dr);
                    } else {
                        holder.buttons.get(i).setImageDrawable(null);
                        holder.buttons.get(i).setBackgroundColor(Color.clear.intValue);
                    }

                    // Selected wallpapers get a blue background behind the thumbnail. Unlike
                    // colour swatches, there is no exception by type.
                    if (item.selected) {
                        holder.buttons.get(i).setBackgroundColor(Color.blue.intValue);
                    } else {
                        holder.buttons.get(i).setBackgroundColor(Color.clear.intValue);
                    }
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            // A button row's type comes from its first item. Reordering a row can therefore change
            // its layout, as putting none first would give five buttons.
            ThemeRow item = fullList.get(position);
            if (item.item == null) {
                return item.list.get(0).section.getValue();
            } else {
                return item.item.section.getValue();
            }
        }

        @Override
        public int getItemCount() {
            return fullList.size();
        }
    }

    //MARK:- ON CLICK
    @Override
    public void onClick(View v) {
        // Only theme buttons are handled; any other view passed here is ignored.
        if (v instanceof ThemeListAdapter.ThemeButton) {
            ThemeListAdapter.ThemeButton button = (ThemeListAdapter.ThemeButton) v;
            ThemeType type = button.item.type;
            // Header, add and none cells have no type, so tapping them does nothing.
            if (type != null) {
                // The theme is saved inside the ad callback, whatever status the ad reports.
                AdmobAds.shared.showFullScreenAd(new AdCompletion() {
                    @Override
                    public void completedWith(AdCompletionStatus status, String description) {
                        saveNewTheme(type, button.item.wallpaper, button.item.border, button.item.alpha);
                    }
                });
            }
        }
    }

    private void saveNewTheme(ThemeType type, String wallpaper,boolean border, int alpha) {
        // Colour themes are saved without wallpaper or alpha. IMAGE themes also pass the wallpaper
        // name and overlay alpha.
        if (type != ThemeType.IMAGE) {
            SharedMethods.setTheme(type, border, getActivity());
        } else {
            SharedMethods.setTheme(type, border, wallpaper,alpha, getActivity());
        }

        // The options dialog is opened 500 ms later on the main thread and receives the same
        // values that were just saved.
        MainThread.runAfter(500L, new MainRunBlock() {
            @Override
            public void perform() {
                ThemeOptionsDialog dial = new ThemeOptionsDialog(getActivity(), type,wallpaper, border, alpha);
                Window win = dial.getWindow();
                // The dialog is shown only when it has a window. The transparent window background
                // lets the layout's own outline show.
                if (win != null) {
                    win.setBackgroundDrawable(new ColorDrawable(Color.clear.intValue));
                    dial.show();
                }
            }
        });

        // current is refreshed before the reload so the new theme's cell becomes the selected one.
        current = Theme.current(this);
        reloadThemeList();
    }

    /**
     * Returns this activity for inner and anonymous classes, both as a Context and as the buttons'
     * click listener.
     */
    private ThemesActivity getActivity() {
        return this;
    }

    /**
     * Lets the user change border and overlay darkness for the theme just saved. Every radio
     * change saves the whole theme again with the dialog's current fields.
     */
    public static class ThemeOptionsDialog extends Dialog implements DialogInterface {
        private ThemeType type;
        private String wallName;
        private boolean border;
        private int alpha;
        /**
         * The dialog's own record of whether it last showed the keyboard. toggleSoftInput flips
         * the keyboard state, so this flag keeps hide and show calls paired; it does not reflect
         * the real system state.
         */
        private boolean keyboardVisible = false;

        @Override
        public void dismiss() {
            // Hides the keyboard if this dialog showed it, before the window goes away.
            showKeyboard(false);
            super.dismiss();
        }

        ThemeOptionsDialog(Context context, ThemeType type, String wallName, boolean border, int alpha) {
            super(context);
            this.type = type;
            this.wallName = wallName;
            this.border = border;
            this.alpha = alpha;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.z_dialog_theme_options);

            LinearLayout l = findViewById(R.id.dialogView);
            // Clips children to the dialog view's outline shape.
            l.setClipToOutline(true);

            // The initial radio states are set before any listener is attached, so opening the
            // dialog triggers no save and no keyboard cycle.
            if (border) {
                ((RadioButton)findViewById(R.id.btnBlack)).setChecked(true);
            } else {
                ((RadioButton)findViewById(R.id.btnNone)).setChecked(true);
            }

            // Thresholds are tested in order, so an alpha at or above WALL_ALPHA_CLEAR picks no
            // overlay first. Otherwise at or above WALL_ALPHA_MEDIUM picks medium, and anything
            // lower picks dark.
            if (alpha >= Theme.WALL_ALPHA_CLEAR) {
                ((RadioButton)findViewById(R.id.btnNoneOverlay)).setChecked(true);
            } else if (alpha >= Theme.WALL_ALPHA_MEDIUM) {
                ((RadioButton)findViewById(R.id.btnMediumOverlay)).setChecked(true);
            } else {
                ((RadioButton)findViewById(R.id.btnDarkOverlay)).setChecked(true);
            }

            RadioGroup borderGroup = findViewById(R.id.bgGroup);
            borderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                    // A checked id matching neither button leaves border unchanged, but the theme
                    // is still saved.
                    if (checkedId == R.id.btnBlack) {
                        border = true;
                    } else if (checkedId == R.id.btnNone) {
                        border = false;
                    }
                    // The five-argument setter is used for every theme type, so colour themes are
                    // saved with wallName and alpha as the dialog holds them.
                    SharedMethods.setTheme(type, border, wallName,alpha, getContext());

                    // Re-open the keyboard so the new theme is shown
                    showKeyboard(false);
                    MainThread.runAfter(200L, new MainRunBlock() {
                        @Override
                        public void perform() {
                            showKeyboard(true);
                        }
                    });
                }
            });


            RadioGroup overlayGroup = findViewById(R.id.overlayGroup);
            // Overlay darkness only applies to wallpaper themes. For other types the group and its
            // label are greyed and every button disabled, so alpha cannot change.
            if (type != ThemeType.IMAGE) {
                ((TextView)findViewById(R.id.darkness)).setTextColor(Color.gray.intValue);
                for (int idx = 0; idx < overlayGroup.getChildCount(); idx ++) {
                    RadioButton btn = (RadioButton) overlayGroup.getChildAt(idx);
                    btn.setEnabled(false);
                    btn.setTextColor(Color.gray.intValue);
                    btn.setButtonTintList(ColorStateList.valueOf(Color.gray.intValue));
                }
            }

            // Maps the checked overlay button to one of the three WALL_ALPHA levels, then saves
            // and cycles the keyboard as the border group does.
            overlayGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                    if (checkedId == R.id.btnDarkOverlay) {
                        alpha = Theme.WALL_ALPHA_DARK;
                    } else if (checkedId == R.id.btnMediumOverlay) {
                        alpha = Theme.WALL_ALPHA_MEDIUM;
                    } else if (checkedId == R.id.btnNoneOverlay) {
                        alpha = Theme.WALL_ALPHA_CLEAR;
                    }
                    SharedMethods.setTheme(type, border, wallName,alpha, getContext());

                    showKeyboard(false);
                    MainThread.runAfter(200L, new MainRunBlock() {
                        @Override
                        public void perform() {
                            showKeyboard(true);
                        }
                    });
                }
            });

            // Done closes the dialog through the overridden dismiss, which hides the keyboard
            // first.
            ImageButton okBtn = findViewById(R.id.btnDone);
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });


            // On open, the first hide does nothing while keyboardVisible is still false. After 200
            // ms the keyboard is shown so the new theme is visible behind the dialog.
            showKeyboard(false);
            MainThread.runAfter(200L, new MainRunBlock() {
                @Override
                public void perform() {
                    showKeyboard(true);
                }
            });
        }

        /**
         * Does nothing when the input method service is unavailable. Otherwise it toggles only
         * when the wanted state differs from keyboardVisible, and then records the wanted state.
         */
        private void showKeyboard(boolean shouldShow) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                if (shouldShow) {
                    if (!this.keyboardVisible) {
                        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    }
                    // The flag is set even when no toggle happened, so repeated show calls do not
                    // toggle the keyboard off again.
                    this.keyboardVisible = true;
                } else {
                    if (this.keyboardVisible) {
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
                    }
                    this.keyboardVisible = false;
                }
            }
        }
    }
}
