/*
 * Feeds a list of GuideActivity.VisibleLetter rows to a ListView, using three layouts chosen by
 * each row's type field. Type 1 shows one row of up to four key buttons, type 2 shows two such
 * rows from keys1 and keys2, and any other value shows a header with only the text. getView
 * inflates a layout only when no recycled view is given, caches its widgets in a ViewHolder stored
 * as the view's tag, and then sets text and backgrounds on every call. The list reference is kept
 * as passed, so later changes to it are read on the next bind.
 */
package com.ge.app;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.ge.R;

import java.util.ArrayList;

class GuideListAdapter extends BaseAdapter{

    /**
     * Not copied; items are read by position on every call, so its size must match what the
     * ListView was last told.
     */
    private ArrayList<GuideActivity.VisibleLetter> list;
    private LayoutInflater inflater=null;
    /**
     * Background for unused key slots, so an empty slot shows no border.
     */
    private int clearColor = Color.TRANSPARENT;
    /**
     * Loaded once in the constructor and set on every filled key button, so all of them share this
     * one Drawable object.
     */
    private Drawable keyBackground = null;

    GuideListAdapter(Context context, ArrayList<GuideActivity.VisibleLetter> list ) {
        this.list = list;
        inflater = (LayoutInflater)context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        keyBackground = context.getDrawable(R.drawable.help_item_border);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // The ListView keeps a separate recycle pool per type, so getItemViewType must return 0, 1
        // or 2 for every item.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return list.get(position).type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // When convertView is given it comes from the pool for this same type, so its ViewHolder
        // has the fields this type needs.
        View vi=convertView;
        ViewHolder holder;
        GuideActivity.VisibleLetter letter = list.get(position);
        int type = getItemViewType(position);

        if(vi==null) {
            holder = new ViewHolder();

            if (type == 1){
                // Inflated without a parent, so layout params on the item layout's root element
                // are not applied.
                vi = inflater.inflate(R.layout.wlist_item, null);
                holder.letter = vi.findViewById(R.id.letter);
                holder.key1 = vi.findViewById(R.id.key1);
                holder.key2 = vi.findViewById(R.id.key2);
                holder.key3 = vi.findViewById(R.id.key3);
                holder.key4 = vi.findViewById(R.id.key4);
            } else if (type == 2) {
                vi = inflater.inflate(R.layout.wlist_item_dual, null);
                holder.letter = vi.findViewById(R.id.letter);
                holder.key1 = vi.findViewById(R.id.key1);
                holder.key2 = vi.findViewById(R.id.key2);
                holder.key3 = vi.findViewById(R.id.key3);
                holder.key4 = vi.findViewById(R.id.key4);

                holder.key11 = vi.findViewById(R.id.key11);
                holder.key12 = vi.findViewById(R.id.key12);
                holder.key13 = vi.findViewById(R.id.key13);
                holder.key14 = vi.findViewById(R.id.key14);
            } else {
                vi = inflater.inflate(R.layout.wlist_header, null);
                holder.letter = vi.findViewById(R.id.letter);
            }

            vi.setTag(holder);
        } else {
            holder=(ViewHolder) vi.getTag();
        }

        // Runs for every type, including the two key layouts.
        holder.letter.setText(letter.header);

        if (type == 1 || type == 2){
            int keysCount = letter.keys1.length;

            // Every slot is written in both branches because a recycled row may still show keys
            // from its previous item. For keys1 of length 2, key1 and key2 get text and the
            // border, while key3 and key4 are blanked and made clear. Entries past the fourth are
            // not shown.
            if (keysCount > 0){
                holder.key1.setText(letter.keys1[0]);
                holder.key1.setBackground(keyBackground);
            } else {
                holder.key1.setText("");
                holder.key1.setBackgroundColor(clearColor);
            }
            if (keysCount > 1){
                holder.key2.setText(letter.keys1[1]);
                holder.key2.setBackground(keyBackground);
            } else {
                holder.key2.setText("");
                holder.key2.setBackgroundColor(clearColor);
            }
            if (keysCount > 2){
                holder.key3.setText(letter.keys1[2]);
                holder.key3.setBackground(keyBackground);
            } else {
                holder.key3.setText("");
                holder.key3.setBackgroundColor(clearColor);
            }
            if (keysCount > 3){
                holder.key4.setText(letter.keys1[3]);
                holder.key4.setBackground(keyBackground);
            } else {
                holder.key4.setText("");
                holder.key4.setBackgroundColor(clearColor);
            }
        }
        if (type == 2){
            // keys2 is only read for type 2 rows, and is handled the same way as keys1 above.
            int keysCount = letter.keys2.length;

            if (keysCount > 0){
                holder.key11.setText(letter.keys2[0]);
                holder.key11.setBackground(keyBackground);
            } else {
                holder.key11.setText("");
                holder.key11.setBackgroundColor(clearColor);
            }
            if (keysCount > 1){
                holder.key12.setText(letter.keys2[1]);
                holder.key12.setBackground(keyBackground);
            } else {
                holder.key12.setText("");
                holder.key12.setBackgroundColor(clearColor);
            }
            if (keysCount > 2){
                holder.key13.setText(letter.keys2[2]);
                holder.key13.setBackground(keyBackground);
            } else {
                holder.key13.setText("");
                holder.key13.setBackgroundColor(clearColor);
            }
            if (keysCount > 3){
                holder.key14.setText(letter.keys2[3]);
                holder.key14.setBackground(keyBackground);
            } else {
                holder.key14.setText("");
                holder.key14.setBackgroundColor(clearColor);
            }
        }

        return vi;
    }

    /**
     * Caches the findViewById results per row view so binding a recycled row does no lookups;
     * key11 to key14 are only set and filled for type 2.
     */
    static class ViewHolder {
        TextView letter;
        Button key1;
        Button key2;
        Button key3;
        Button key4;
        Button key11;
        Button key12;
        Button key13;
        Button key14;
    }
}
