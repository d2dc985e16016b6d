/*
 * Power menu adapter that shows each string item as a black title in a custom row layout.
 */
package com.ralviria.foldergallery.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.plycold.photo.master.editor.R;
import com.skydoves.powermenu.MenuBaseAdapter;

public class CustomMenuAdapter extends MenuBaseAdapter<String> {

    @Override
    public void setSelectedPosition(int position) {
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Context context = parent.getContext();
        View view = convertView;
        // Inflates a row only when no recycled view is given.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.item_title_menu, parent, false);
        }

        String item = (String) getItem(position);

        TextView titleView = view.findViewById(R.id.item_title);
        titleView.setText(item);
        titleView.setTextColor(Color.BLACK);

        // The filled row is handed to the base class, and the view it returns is what the menu
        // shows.
        return super.getView(position, view, parent);
    }
}
