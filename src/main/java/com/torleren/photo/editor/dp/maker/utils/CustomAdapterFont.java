/*
 * List adapter for a font picker. Each row shows the same sample text, "Love Frames", drawn in the
 * typeface loaded from the asset path at that row's position.
 */
package com.torleren.photo.editor.dp.maker.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class CustomAdapterFont extends BaseAdapter {

    private Context context;
    private LayoutInflater mInflater;
    /**
     * Asset paths relative to the assets folder, passed to Typeface.createFromAsset. The row count
     * equals the length of this array.
     */
    String[] typeFaces;
    private Typeface tf;

    public CustomAdapterFont(Context context, String[] list) {
        this.context = context;
        mInflater = LayoutInflater.from(this.context);
        typeFaces = list;
    }

    @Override
    public int getCount() {
        return typeFaces.length;
    }

    @Override
    public Object getItem(int position) {
        // Every row returns a null item and an id of 0, so callers have to use the position to
        // find the font path.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row view is inflated on every call, and the typeface is read from assets again
        // each time. convertView is never reused.
        View view = mInflater.inflate(R.layout.popup_font_picker, null);

        TextView tv = (TextView) view.findViewById(R.id.font_id);
        tv.setText("Love Frames");

        tf = Typeface.createFromAsset(context.getAssets(), typeFaces[position]);
        tv.setTypeface(tf);

        return view;
    }
}
