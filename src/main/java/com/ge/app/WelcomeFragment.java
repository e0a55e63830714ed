/*
 * Drives the home screen: two language buttons, four action rows and coloured row icons. The
 * current language is read once when the view is built, defaulting to "en", and tapping the other
 * language persists it through LocaleManager and recreates the activity. Setup and guide taps
 * first show a full-screen ad and open their screen from the ad's completion callback, while the
 * theme row opens its screen directly. On each resume the icons are tinted again, and a pending
 * fromKBOption request, if any, opens the theme or guide screen once before being cleared.
 */
package com.ge.app;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ge.R;
import com.miridex.rjads.admob.AdmobAds;
import com.miridex.rjads.common.AdCompletion;

public class WelcomeFragment extends Fragment {

    public WelcomeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =  inflater.inflate(R.layout.fragment_welcome, container, false);
        final TextView btnSi = view.findViewById(R.id.btnSi);
        final TextView btnEn = view.findViewById(R.id.btnEn);
        final View lineSi = view.findViewById(R.id.lineSi);
        final View lineEn = view.findViewById(R.id.lineEn);

        // Both language listeners capture this value, so their checks compare against the language
        // at inflation. recreate rebuilds the fragment, which then reads the language again.
        final String lang = LocaleManager.getPersistedData(getMyActivity(), "en");

        // Any value other than "si" highlights the English button.
        if (lang.equals("si")) {
            btnSi.setTextColor(getResources().getColor(R.color.blue, null));
            lineSi.setBackgroundColor(getResources().getColor(R.color.blue, null));
        } else {
            btnEn.setTextColor(getResources().getColor(R.color.blue, null));
            lineEn.setBackgroundColor(getResources().getColor(R.color.blue, null));
        }

        btnSi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the language that is already active does nothing. Otherwise the locale
                // is saved before the activity is recreated.
                if (!lang.equals("si")) {
                    LocaleManager.setLocale(getMyActivity(), "si");
                    getMyActivity().recreate();
                    btnSi.setTextColor(getResources().getColor(R.color.blue, null));
                    btnEn.setTextColor(getResources().getColor(R.color.black, null));
                    lineSi.setBackgroundColor(getResources().getColor(R.color.blue, null));
                    lineEn.setBackgroundColor(getResources().getColor(R.color.clear, null));
                }
            }
        });

        btnEn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!lang.equals("en")) {
                    LocaleManager.setLocale(getMyActivity(), "en");
                    getMyActivity().recreate();
                    btnSi.setTextColor(getResources().getColor(R.color.black, null));
                    btnEn.setTextColor(getResources().getColor(R.color.blue, null));
                    lineSi.setBackgroundColor(getResources().getColor(R.color.clear, null));
                    lineEn.setBackgroundColor(getResources().getColor(R.color.blue, null));
                }
            }
        });

        LinearLayout btn = view.findViewById(R.id.setupRow);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSetup();
            }
        });

        btn = view.findViewById(R.id.themeRow);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTheme(false);
            }
        });

        btn = view.findViewById(R.id.shareRow);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareOnFB();
            }
        });

        btn = view.findViewById(R.id.guideRow);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGuide(false, true);
            }
        });

        return view;
    }

    /**
     * A request to act on at resume. "theme" opens the themes screen and "help" opens the guide
     * with isDefault as its classic flag, with from_kb set in both cases. Any other value is
     * ignored, and the field is reset to null so the request acts only once.
     */
    String fromKBOption = null;
    boolean isDefault = true;

    @Override
    public void onResume() {
        super.onResume();

        setIcon(R.id.setupIcon, R.drawable.setup_main, R.color.green);
        setIcon(R.id.themeIcon, R.drawable.theme_main, R.color.purple);
        setIcon(R.id.shareIcon, R.drawable.like_main, R.color.blue);
        setIcon(R.id.helpIcon, R.drawable.guide_main, R.color.orange);

        if (fromKBOption != null){
            if (fromKBOption.equals("theme"))
                openTheme(true);
            else if (fromKBOption.equals("help"))
                openGuide(true, isDefault);
        }

        fromKBOption = null;
    }

    /**
     * Tints the icon with SRC_ATOP, which keeps the drawable's alpha shape and paints the colour
     * over it. A missing view or drawable leaves the icon untouched.
     */
    private void setIcon(int imgViewId, int imgRes, int colorRes){
        ImageView imgView = getMyActivity().findViewById(imgViewId);
        if (imgView != null) {
            Drawable icon = getMyActivity().getDrawable(imgRes);
            if (icon != null) {
                int color = getMyActivity().getColor(colorRes);

                icon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

                imgView.setImageDrawable(icon);
            }
        }
    }

    private void openSetup(){
        // The setup screen opens from the completion callback whatever status the ad reports, so a
        // failed ad still leads on to setup.
        AdmobAds.shared.showFullScreenAd(new AdCompletion() {
            @Override
            public void completedWith(AdCompletionStatus adCompletionStatus, String message) {
                ActivationActivity.openSetup(getMyActivity());
            }
        });
    }

    private void openTheme(boolean fromKB){
        Intent intent = new Intent(getMyActivity(), ThemesActivity.class);
        intent.putExtra("from_kb", fromKB);
        startActivity(intent);
    }

    private void openGuide(boolean fromKB, boolean fromKBClassic) {

        // Opening from the row shows an ad first and sends no extras. Opening from a keyboard
        // request skips the ad and passes both flags.
        if (!fromKB) {
            AdmobAds.shared.showFullScreenAd(new AdCompletion() {
                @Override
                public void completedWith(AdCompletionStatus adCompletionStatus, String message) {
                    Intent intent = new Intent(getMyActivity(), GuideActivity.class);
                    startActivity(intent);
                }
            });
        }
        else {
            Intent intent = new Intent(getMyActivity(), GuideActivity.class);
            intent.putExtra("from_kb", fromKB);
            intent.putExtra("from_kb_classic", fromKBClassic);
            startActivity(intent);
        }
    }

    private void shareOnFB(){
        Intent intent = null;
        try {
            // getPackageInfo throws when the package is not installed, which lands in the catch
            // and switches to a web address. If it returned null without throwing, intent would
            // stay null and nothing would be started.
            PackageInfo info = getMyActivity().getPackageManager().getPackageInfo(
                    "com.facebook.katana", 0);
            if(info!=null) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + "000000000000000"));
            }
        } catch (Exception e) {
            // Facebook app not installed, open the page in a browser
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplepage"));
        }
        if (intent != null)
            startActivity(intent);
    }

    /**
     * Returns null while the fragment is detached, so callers such as the ad callbacks depend on
     * it still being attached.
     */
    private Activity getMyActivity(){
        return getActivity();
    }

}
