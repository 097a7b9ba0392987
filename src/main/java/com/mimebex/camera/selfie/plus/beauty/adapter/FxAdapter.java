/*
 * Shows effect thumbnails loaded from an asset folder by their full file names and marks the
 * selected position with a highlight overlay. setpath and addList must run before the list reads
 * rows. setSel moves the highlight and calls notifyDataSetChanged.
 */
package com.mimebex.camera.selfie.plus.beauty.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mimebex.camera.selfie.plus.beauty.R;
import com.mimebex.camera.selfie.plus.beauty.constants.Constants;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FxAdapter extends BaseAdapter {
    private List<String> items;
    private ImageLoader imageLoader;
    private LayoutInflater inflater;
    String path;
    DisplayImageOptions options = Constants.optionsadapter;
    int drawableId;
    Context context;
    int pos;

    public FxAdapter(Context cxt) {
        this.context = cxt;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        imageLoader = ImageLoader.getInstance();
        drawableId = R.drawable.original_icon;
    }

    public int getCount() {
        // This throws on null items.
        return this.items.size();
    }

    /**
     * getItem and getItemId return constants, so callers identify a row by its position or by the
     * image tag.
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
            itemView = inflater.inflate(R.layout.item_fx_editor, null);
            viewHolder.image = (ImageView) itemView.findViewById(R.id.iv_back_item);
            viewHolder.select = (ImageView) itemView.findViewById(R.id.iv_back_select);
            itemView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) itemView.getTag();
        }
        imageLoader.displayImage("assets://" + this.path + "/" + this.items.get(position),
                viewHolder.image, options);
        viewHolder.image.setTag(this.items.get(position));
        // pos starts at 0, so row 0 is highlighted until setSel runs; the else branch clears the
        // overlay on recycled rows.
        if (pos == position) {
            viewHolder.select.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.bg_fx_live));
        } else {
            viewHolder.select.setImageDrawable(null);
        }

        return itemView;
    }

    static class ViewHolder {
        public ImageView image;
        public ImageView select;
    }

    /**
     * Clears without notifying; the null check lets this run safely before addList has ever been
     * called.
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
     * A null or empty list is replaced with a fresh ArrayList. Otherwise the existing list is
     * cleared in place, so a list returned earlier by getList is emptied too, and passing getList
     * itself leaves the adapter empty.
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
     * Only stores the folder; rows pick it up on their next bind.
     */
    public void setpath(String string) {
        this.path = string;
    }

    public void setSel(int pos) {
        this.pos = pos;
        notifyDataSetChanged();
    }
}
