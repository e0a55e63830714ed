/*
 * Builds the More page's six rows and routes each tap by view id. The setup, guide, classic and
 * phonetic rows first show a full-screen ad and open their screen from the ad's completion
 * callback, whatever its status. The notes and web rows open an external link at once. Each method
 * called from an ad callback returns early unless the fragment is still added.
 */
package com.ge.app;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ge.R;
import com.miridex.rjads.admob.AdmobAds;
import com.miridex.rjads.common.AdCompletion;

import java.util.ArrayList;

public class MoreFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_more, container, false);

        // A single listener routes by id, so a new row needs its id added here and a branch in
        // onRowClick.
        final ArrayList<View> buttons = new ArrayList<>();
        buttons.add(view.findViewById(R.id.setup));
        buttons.add(view.findViewById(R.id.guide));
        buttons.add(view.findViewById(R.id.classic));
        buttons.add(view.findViewById(R.id.phonetic));
        buttons.add(view.findViewById(R.id.notes));
        buttons.add(view.findViewById(R.id.web));

        for (int i = 0; i < buttons.size(); i++){
            // Every id above must exist in fragment_more; a missing one gives a null entry and
            // this call throws.
            buttons.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v){
                    onRowClick(v.getId());
                }
            });
        }

        return view;
    }

    private void onRowClick(int viewId) {

        if (viewId == R.id.guide) {
            // The ad's status and message are ignored, so the guide opens whether the ad showed or
            // failed.
            AdmobAds.shared.showFullScreenAd(new AdCompletion() {
                @Override
                public void completedWith(AdCompletionStatus status, String message) {
                    openHelpGuide();
                }
            });
            // Each branch returns, so only one action runs per tap; an unknown id does nothing.
            return;
        }

        if (viewId == R.id.classic) {
            AdmobAds.shared.showFullScreenAd(new AdCompletion() {
                @Override
                public void completedWith(AdCompletionStatus status, String message) {
                    openClassicHelp();
                }
            });
            return;
        }

        if (viewId == R.id.phonetic) {
            AdmobAds.shared.showFullScreenAd(new AdCompletion() {
                @Override
                public void completedWith(AdCompletionStatus status, String message) {
                    openPhoneticHelp();
                }
            });
            return;
        }

        if (viewId == R.id.notes) {
            // Opens with no ad, unlike the four help and setup rows.
            openNotesPlayStore();
            return;
        }

        if (viewId == R.id.web) {
            openWebApp();
            return;
        }

        if (viewId == R.id.setup) {
            AdmobAds.shared.showFullScreenAd(new AdCompletion() {
                @Override
                public void completedWith(AdCompletionStatus status, String message) {
                    openActivationGuide();
                }
            });
            return;
        }
    }

    private void openActivationGuide() {
        // The ad may finish after the fragment has left its activity.
        if (!isAdded())
            return;
        Intent intent = new Intent(getActivity(), ActivationActivity.class);
        startActivity(intent);
    }

    private void openNotesPlayStore() {
        try {
            // Tries the market scheme first, which needs an installed app that handles it; without
            // one startActivity throws ActivityNotFoundException and the https store page opens
            // instead.
            Intent viewIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=com.example.memoapp"));//Market

            startActivity(viewIntent);
        } catch (ActivityNotFoundException anfe) {

            Intent viewIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id="+"com.example.memoapp"));//Market

            startActivity(viewIntent);
        }

    }

    private void openWebApp() {
        Intent viewIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://www.webapp.example"));
        startActivity(viewIntent);
    }

    private void openHelpGuide() {
        // Same guard as openActivationGuide, since this method also runs from an ad callback.
        if (!isAdded())
            return;
        Intent intent = new Intent(getActivity(), GuideActivity.class);
        startActivity(intent);
    }

    private void openClassicHelp() {
        if (!isAdded())
            return;
        Intent intent = new Intent(getActivity(), HelpActivity.class);
        // HelpActivity loads this string as a URL in its WebView and shows the title extra in its
        // header.
        intent.putExtra("fileName", "file:///android_asset/html/classic.html");
        intent.putExtra("title", getString(R.string.classic_name));
        startActivity(intent);
    }

    private void openPhoneticHelp() {
        if (!isAdded())
            return;
        Intent intent = new Intent(getActivity(), HelpActivity.class);
        // Same as openClassicHelp, with the phonetic page and title.
        intent.putExtra("fileName", "file:///android_asset/html/phonetic.html");
        intent.putExtra("title", getString(R.string.phonetic_name));
        startActivity(intent);
    }

}
