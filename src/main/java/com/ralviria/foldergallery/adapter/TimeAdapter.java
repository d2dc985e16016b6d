/*
 * Offers nine fixed durations per image, in seconds, as radio-style rows and marks one as checked.
 * The starting check comes from MyApplication's seconds-per-image value read in the constructor. A
 * tap only reports the position to the listener. The check moves only when the caller then calls
 * setSelectedIndex, which redraws every row.
 */
package com.ralviria.foldergallery.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralviria.foldergallery.MyApplication;
import com.plycold.photo.master.editor.R;

public class TimeAdapter extends RecyclerView.Adapter<TimeAdapter.TimeViewHolder> {
    private OnTimeSelectedListener listener;
    private Context context;
    private String[] timeValues;
    /**
     * Index into timeValues of the checked row. It stays 0 when the stored duration matches none
     * of the listed values.
     */
    private int selectedIndex = 0;

    public TimeAdapter(Context context, OnTimeSelectedListener onTimeSelectedListener) {
        this.context = context;
        // Labels shown in this order. Index i here is the same index updateSelectedIndex assigns
        // for that many seconds.
        this.timeValues = new String[]{"2.0", "2.5", "3.0", "3.5", "4.0", "5.0", "6.0", "7.0", "8.0"};
        this.listener = onTimeSelectedListener;
        this.updateSelectedIndex(MyApplication.getInstance().getSecondsPerImage());
    }

    public void setSelectedIndex(int i) {
        this.selectedIndex = i;
        // Every row is rebound, since both the old and the new checked rows change.
        notifyDataSetChanged();
    }

    @Override
    @SuppressLint(value = {"SetTextI18n"})
    public void onBindViewHolder(@NonNull TimeViewHolder timeViewHolder, final int n) {
        // For example, index 1 shows "2.5", a space, and the localized word for seconds.
        timeViewHolder.timeText.setText(this.timeValues[n] + " " + context.getResources().getString(R.string.second));
        if (this.selectedIndex == n) {
            timeViewHolder.checkImage.setImageResource(R.drawable.ic_radio_button_checked_black_24dp);
        } else {
            timeViewHolder.checkImage.setImageResource(R.drawable.ic_radio_button_unchecked_black_24dp);
        }
    }

    @Override
    @NonNull
    public TimeViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int n) {
        return new TimeViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_time, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return this.timeValues.length;
    }

    private void updateSelectedIndex(float seconds) {
        // An exact float comparison; each listed value is exactly representable in binary, so 2.5f
        // equals 2.5. Any other value, such as 4.5, leaves selectedIndex unchanged.
        if (seconds == 2.0) {
            this.selectedIndex = 0;
        } else if (seconds == 2.5) {
            this.selectedIndex = 1;
        } else if (seconds == 3.0) {
            this.selectedIndex = 2;
        } else if (seconds == 3.5) {
            this.selectedIndex = 3;
        } else if (seconds == 4.0) {
            this.selectedIndex = 4;
        } else if (seconds == 5.0) {
            this.selectedIndex = 5;
        } else if (seconds == 6.0) {
            this.selectedIndex = 6;
        } else if (seconds == 7.0) {
            this.selectedIndex = 7;
        } else if (seconds == 8.0) {
            this.selectedIndex = 8;
        }
    }


    public class TimeViewHolder extends RecyclerView.ViewHolder {
        private ImageView checkImage;
        private TextView timeText;

        public TimeViewHolder(View view) {
            super(view);
            this.checkImage = view.findViewById(R.id.iv_check);
            this.timeText = view.findViewById(R.id.tv_time);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the holder's adapter position at the time of the tap. The listener is
                    // called without a null check, so the one given to the constructor has to be
                    // non-null.
                    listener.onTimeSelected(TimeViewHolder.this.getAdapterPosition());
                }
            });
        }
    }

    public interface OnTimeSelectedListener {
        /**
         * Returns the boxed Void type, so implementations end with return null.
         */
        Void onTimeSelected(int position);
    }
}
