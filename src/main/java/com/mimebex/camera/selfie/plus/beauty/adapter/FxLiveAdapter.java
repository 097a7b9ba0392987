/*
 * Shows live-filter thumbnails from an asset folder, each with a caption: "Original" for row 0 and
 * "F" plus the index for the rest. The selected row gets an accent caption, a highlight overlay
 * and, except on row 0, an extra icon. setpath and addList must run before the list asks for rows,
 * because getCount reads items and items starts null.
 */
package com.mimebex.camera.selfie.plus.beauty.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimebex.camera.selfie.plus.beauty.R;
import com.mimebex.camera.selfie.plus.beauty.constants.Constants;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FxLiveAdapter extends BaseAdapter {
    private List<String> items;
    private ImageLoader imageLoader;
    private LayoutInflater inflater;
    String path;
    DisplayImageOptions options = Constants.optionsadapter;
    int drawableId;
    Context context;
    /**
     * Starts at 0, so the "Original" row is selected until setSel runs.
     */
    int pos;

    public FxLiveAdapter(Context cxt) {
        context = cxt;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        imageLoader = ImageLoader.getInstance();
        drawableId = R.drawable.original_icon;
    }

    public int getCount() {
        return this.items.size();
    }

    /**
     * getItem and getItemId return constants, so selection is tracked only by position through
     * setSel.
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
            itemView = inflater.inflate(R.layout.item_fx_live, null);
            viewHolder.image = (ImageView) itemView.findViewById(R.id.iv_back_item);
            viewHolder.select = (ImageView) itemView.findViewById(R.id.iv_back_select);
            viewHolder.icon = (ImageView) itemView.findViewById(R.id.iv_back_icon);
            viewHolder.text = (TextView) itemView.findViewById(R.id.iv_back_text);
            itemView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) itemView.getTag();
        }
        imageLoader.displayImage("assets://" + this.path + "/" + this.items.get(position),
                viewHolder.image, options);
        viewHolder.image.setTag(this.items.get(position));
        // Labels depend only on position, not on the file name; for example, position 3 reads
        // "F3".
        if (position == 0) {
            viewHolder.text.setText("Original");
        } else {
            viewHolder.text.setText("F" + position);
        }

        // Every branch sets the overlay, the icon visibility and the text color, so a recycled row
        // never carries the previous row's selected look.
        if (pos == position) {
            // The icon stays hidden on the original entry even when that entry is selected.
            if (position == 0) {
                viewHolder.icon.setVisibility(View.GONE);
            } else
                viewHolder.icon.setVisibility(View.VISIBLE);

            viewHolder.text.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
            viewHolder.select.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.bg_fx_live));
        } else {
            viewHolder.select.setImageDrawable(null);
            viewHolder.icon.setVisibility(View.GONE);
            viewHolder.text.setTextColor(ContextCompat.getColor(context, R.color.white));


        }
        return itemView;
    }

    static class ViewHolder {
        public ImageView image;
        public ImageView icon;
        public ImageView select;
        public TextView text;
    }

    /**
     * Clears without redrawing, so the rows already on screen stay until the next
     * notifyDataSetChanged.
     */
    public void clear() {
        if (this.items != null && this.items.size() > 0) {
            this.items.clear();
        }
    }

    public List<String> getList() {
        return this.items;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
        notifyDataSetChanged();
    }

    /**
     * A non-empty current list is cleared in place, so passing getList itself leaves nothing to
     * add and the adapter ends up empty.
     */
    public void addList(List<String> list) {
        if (this.items == null || this.items.size() <= 0) {
            this.items = new ArrayList<String>();
        } else {
            this.items.clear();
        }
        this.items.addAll(list);
        notifyDataSetChanged();
    }

    public String getPath() {
        return this.path;
    }

    /**
     * Only stored; the new folder applies when rows bind again.
     */
    public void setpath(String string) {
        this.path = string;
    }

    public void setSel(int pos) {
        this.pos = pos;
        notifyDataSetChanged();
    }
}
