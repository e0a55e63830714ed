/*
 * Hosts the app's four tab pages in one frame layout. Each time a tab opens, a new fragment is
 * swapped in and setTab tints the matching tab bar icon and label. onCreate sets up the AdmobAds
 * singleton and picks the first page from boolean intent extras that the keyboard sends when it
 * asks for settings, theme or help, falling back to the welcome page. Every page switch first
 * hides the soft keyboard. onResume requests a banner each time and sets the ad bar to the banner
 * height on success, or to zero height otherwise.
 */
package com.ge.app;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ge.R;
import com.miridex.rjads.admob.AdmobAds;
import com.miridex.rjads.common.AdCompletion;
import com.miridex.rjads.common.AdParams;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // Four identifiers for the ad library, passed in this order to
        // AdmobAds.shared.initialize210 below.
        AdParams adParams = new AdParams(
                "YOUR_ADMOB_PUBLISHER_ID","YOUR_ADMOB_APP_ID",
                "YOUR_ADMOB_AD_UNIT_ID_1","YOUR_ADMOB_AD_UNIT_ID_2");

        AdmobAds.shared.initialize210(adParams,"http://privacy.example/privacy/privacy_policy.html?id=sik",this);
        AdmobAds.shared.showSchedule(6,1,3,6,10,14,18);

        // Null when the activity was started without extras, which is why every branch below
        // checks it.
        Bundle extras = getIntent().getExtras();

        // check for keyboard request
        if(extras != null && extras.getBoolean("open_settings_from_keyboard")) {
            // The extras are tested in a fixed order, so if several flags are set, settings wins
            // over theme and theme wins over help.
            doOpenSettingsPage(true);
        } else if(extras != null && extras.getBoolean("open_theme_from_keyboard")) {
            doOpenWelcomePage("theme",true);
        } else if(extras != null && extras.getBoolean("open_help_from_keyboard")) {
            // A missing "open_help_from_keyboard_classic" extra reads as false, so the welcome
            // page gets isDefault false in that case.
            boolean isDefault = extras.getBoolean("open_help_from_keyboard_classic");
            doOpenWelcomePage("help",isDefault);
        } else {
            // Also the path for a normal start; passing null works because openWelcomePage ignores
            // its view argument.
            openWelcomePage(null);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleManager.onAttach(newBase));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so a new banner is
        // requested each time the screen returns.
        showBannerAd();
    }

    private void showBannerAd() {
        LinearLayout containerView = findViewById(R.id.adContainer);
        AdmobAds.shared.showBannerAd(containerView, new AdCompletion() {
            @Override
            public void completedWith(AdCompletionStatus status, String message) {
                // getActivity returns this activity; inside the anonymous callback a plain this
                // would refer to the AdCompletion.
                RelativeLayout adBarLayout = getActivity().findViewById(R.id.adBar);
                if (status == AdCompletion.AdCompletionStatus.success) {
                    // On success the bar takes the library's bannerHeight; any other status sets
                    // height 0 so the empty bar takes no space.
                    adBarLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AdmobAds.shared.bannerHeight));
                } else {
                    adBarLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
                }
            }
        });
    }

    public void openWelcomePage(View view){
        doOpenWelcomePage(null,true);
    }
    /**
     * fromKBOption is null for a normal start, or "theme" or "help" when the keyboard opened the
     * app; both fields are set before the transaction is committed, so the fragment has them when
     * it is created.
     */
    public void doOpenWelcomePage(String fromKBOption, boolean isDefault) {
        // close kb
        closeKBIfNeeded();

        WelcomeFragment fragment = new WelcomeFragment();
        fragment.fromKBOption = fromKBOption;
        fragment.isDefault = isDefault;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // replace removes whatever page is in frame_layout, and no back stack entry is added, so
        // Back does not step through earlier tabs.
        ft.replace(R.id.frame_layout,fragment);
        ft.commit();
        // Tab numbers here match setTab: 1 welcome, 2 writer, 3 settings, 4 more.
        setTab(1);
    }

    public void openWriterPage(View view){
        // close kb
        closeKBIfNeeded();
        WriterFragment fragment = new WriterFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.frame_layout,fragment);
        ft.commit();
        setTab(2);
    }

    public void openSettingsPage(View view){
        doOpenSettingsPage(false);
    }
    /**
     * showAd is true only when the keyboard requested settings; a tab tap passes false.
     */
    public void doOpenSettingsPage(boolean showAd){
        // close kb
        closeKBIfNeeded();

        SettingsFragment fragment = new SettingsFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.frame_layout,fragment);
        ft.commit();
        setTab(3);

        if (showAd) {
            // Called after the settings transaction is committed, and never for a tab tap.
            AdmobAds.shared.showFullScreenAdWhenLoaded();
        }
    }

    public void openMorePage(View view){
        // close kb
        closeKBIfNeeded();
        MoreFragment fragment = new MoreFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.frame_layout,fragment);
        ft.commit();
        setTab(4);
    }

    /**
     * tab is the tab number 1..4; that tab is tinted themeBlue and the rest darkGray. Any other
     * value greys out all four.
     */
    private void setTab(int tab) {
        ImageView tabOneImageView = findViewById(R.id.tabOneImage);
        ImageView tabTwoImageView = findViewById(R.id.tabTwoImage);
        ImageView tabThreeImageView = findViewById(R.id.tabThreeImage);
        ImageView tabFourImageView = findViewById(R.id.tabFourImage);

        TextView tabOneLabelView = findViewById(R.id.tabOneLabel);
        TextView tabTwoLabelView = findViewById(R.id.tabTwoLabel);
        TextView tabThreeLabelView = findViewById(R.id.tabThreeLabel);
        TextView tabFourLabelView = findViewById(R.id.tabFourLabel);

        // Each call loads the four icons again and tints them before setting them on the views.
        Drawable tabOneImage = getDrawable(R.drawable.home_tab);
        Drawable tabTwoImage = getDrawable(R.drawable.writer_tab);
        Drawable tabThreeImage = getDrawable(R.drawable.options_tab);
        Drawable tabFourImage = getDrawable(R.drawable.more_tab);

        if (tabOneImage != null) {
            // For tab 3, icons one, two and four get darkGray and icon three gets themeBlue.
            int color = (tab==1) ? getColor(R.color.themeBlue): getColor(R.color.darkGray);
            tabOneImage.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
        int color = (tab==1) ? getColor(R.color.themeBlue): getColor(R.color.darkGray);
        // Labels are coloured even when an icon failed to load.
        tabOneLabelView.setTextColor(color);

        if (tabTwoImage != null) {
            int color2 = (tab==2) ? getColor(R.color.themeBlue): getColor(R.color.darkGray);
            tabTwoImage.setColorFilter(color2, PorterDuff.Mode.SRC_ATOP);
        }
        int color2 = (tab==2) ? getColor(R.color.themeBlue): getColor(R.color.darkGray);
        tabTwoLabelView.setTextColor(color2);

        if (tabThreeImage != null) {
            int color3 = (tab==3) ? getColor(R.color.themeBlue): getColor(R.color.darkGray);
            tabThreeImage.setColorFilter(color3, PorterDuff.Mode.SRC_ATOP);
        }
        int color3 = (tab==3) ? getColor(R.color.themeBlue): getColor(R.color.darkGray);
        tabThreeLabelView.setTextColor(color3);

        if (tabFourImage != null) {
            int color4 = (tab==4) ? getColor(R.color.themeBlue): getColor(R.color.darkGray);
            tabFourImage.setColorFilter(color4, PorterDuff.Mode.SRC_ATOP);
        }
        int color4 = (tab==4) ? getColor(R.color.themeBlue): getColor(R.color.darkGray);
        tabFourLabelView.setTextColor(color4);

        // The drawables are set only after every filter is applied; a null drawable clears that
        // image view.
        tabOneImageView.setImageDrawable(tabOneImage);
        tabTwoImageView.setImageDrawable(tabTwoImage);
        tabThreeImageView.setImageDrawable(tabThreeImage);
        tabFourImageView.setImageDrawable(tabFourImage);

    }

    private void closeKBIfNeeded() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = getCurrentFocus();
        // With no focused view there is no window token to pass, so the keyboard is left as it is.
        if (v!=null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Lets the anonymous ad callback in showBannerAd reach this activity.
     */
    private MainActivity getActivity() {
        return this;
    }
}
