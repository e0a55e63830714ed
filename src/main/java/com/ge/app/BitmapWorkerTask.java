package com.ge.app;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import java.lang.ref.WeakReference;

/**
 * Loads one drawable resource by id without holding the target ImageView alive.
 */
class BitmapWorkerTask extends AsyncTask<Integer, Void, Drawable> {
    /**
     * Holds a strong reference to the context, which is the activity here, until the task
     * finishes.
     */
    private Context mContext;
    private final WeakReference<ImageView> imageViewReference;

    BitmapWorkerTask(ImageView imageView, Context context) {
        mContext = context;
        // Use a WeakReference to ensure the ImageView can be garbage collected
        imageViewReference = new WeakReference<>(imageView);
    }
    // Load the drawable in background.
    @Override
    protected Drawable doInBackground(Integer... params) {
        // params[0] is the drawable resource id; only the first argument is read.
        return ContextCompat.getDrawable(mContext,params[0]);
    }
    // Once complete, see if ImageView is still around and set the drawable.
    @Override
    protected void onPostExecute(Drawable drawable) {
        // A null drawable leaves the current image unchanged.
        if (drawable != null) {
            final ImageView imageView = imageViewReference.get();
            if (imageView != null) {
                imageView.setImageDrawable(drawable);
            }
        }
    }
}
