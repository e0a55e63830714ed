/*
 * Holds a text box and a copy button; tapping the button puts the box's current text on the system
 * clipboard as plain text labelled "text".
 */
package com.ge.app;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.ge.R;

/**
 * A simple {@link Fragment} subclass.
 */
public class WriterFragment extends Fragment {

    public WriterFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =  inflater.inflate(R.layout.fragment_writer, container, false);
        // The button only forwards to copyTapped, which reads the text at tap time rather than
        // when the view was built.
        Button btn = view.findViewById(R.id.btnCopy);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyTapped();
            }
        });
        
        return view;
    }

    /**
     * Looks up the field through the activity. If the field or the clipboard service is missing,
     * nothing is copied; otherwise the new clip replaces whatever was on the clipboard.
     */
    void copyTapped(){
        EditText editText = getActivity().findViewById(R.id.editText);
        if (editText != null){
            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                ClipData clip = ClipData.newPlainText("text", editText.getText());
                clipboard.setPrimaryClip(clip);
            }
        }
    }
}
