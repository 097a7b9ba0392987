/*
 * Shows one row per font file name, each row drawing the same sample string in the typeface loaded
 * from that file in the app's assets.
 */
package com.mimebex.camera.selfie.plus.beauty.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mimebex.camera.selfie.plus.beauty.R;

public class FontAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private String[] items;
    Activity context;
    int pos;

    /**
     * The list must be non-null, because getCount reads its length.
     */
    public FontAdapter(Activity cxt, String[] list) {
        context = cxt;
        items = list;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return this.items.length;
    }

    /**
     * getItem and getItemId return constants, so callers must map a position back to the names
     * themselves or read the row's tag.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View itemView = convertView;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            itemView = inflater.inflate(R.layout.custom_font_view, null);
            viewHolder.txt = (TextView) itemView.findViewById(R.id.itemfont);
            itemView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) itemView.getTag();
        }
        // The typeface is loaded from assets on every bind, from fontfilepath + "/" + name. If
        // loading fails, the exception is logged and a recycled row keeps its previous typeface
        // and tag.
        try {
            viewHolder.txt.setText(context.getResources().getString(R.string.font));
            viewHolder.txt.setTypeface(Typeface.createFromAsset(context.getAssets(), context.getString(R.string.fontfilepath) + "/" + this.items[position]));
            // The tag carries the file name so that a click handler can tell which font was
            // picked.
            viewHolder.txt.setTag(this.items[position]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return itemView;
    }

    static class ViewHolder {
        TextView txt;
    }

    public void setSel(int pos) {
        this.pos = pos;
    }
}
