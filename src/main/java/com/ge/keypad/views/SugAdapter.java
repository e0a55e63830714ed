package com.ge.keypad.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ge.R;
import com.ge.keypad.theme.Color;

import java.util.List;

public class SugAdapter extends RecyclerView.Adapter<SugAdapter.ViewHolder> {
    private List<String> mData;
    private LayoutInflater mInflater;
    private Color textColor;
    private ItemClickListener mClickListener;

    // data is passed into the constructor
    SugAdapter(Context context, List<String> data, Color textColor) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.textColor = textColor;
    }

    // inflates the cell layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.z_sug_cell, parent, false);
        ViewHolder vHolder = new ViewHolder(view);
        // Color is set once per holder at creation; recycled holders keep it.
        vHolder.myTextView.setTextColor(textColor.intValue);
        return vHolder;
    }

    // binds the data to the cell for each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String suggestion = mData.get(position);
        holder.myTextView.setText(suggestion);
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView myTextView;

        ViewHolder(View itemView) {
            super(itemView);
            myTextView = itemView.findViewById(R.id.sugLabel);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
             // getAdapterPosition is NO_POSITION, which is -1, during a layout change; such a tap
             // is dropped.
             int position = getAdapterPosition();
             if (mClickListener != null && position != RecyclerView.NO_POSITION) {
                 String suggestion = getItem(position);
                 mClickListener.onItemClick(suggestion);
             }
        }
    }

    // convenience method for getting data at click position
    private String getItem(int id) {
        return mData.get(id);
    }

    // allows clicks events
    void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // implemented to respond to click events
    public interface ItemClickListener {
        void onItemClick(String suggestion);
    }
}
