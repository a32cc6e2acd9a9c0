/*
 * Shows a list of FeatureBadge items as a RecyclerView row and reports clicks through the abstract
 * onItemSelected. Binding styles the item at selectedPosition differently: it gets a highlight
 * colour and background, and may show a number equal to currentValue minus the item's sortOrder.
 * Every other item gets an icon loaded from a file path, a resource id or a fallback drawable, and
 * a name suffixed with the ValueProvider value minus its sortOrder. Call setItems to fill the
 * list. setSelectedPosition rebinds every row. setCurrentValue changes only the number on the
 * remembered selected holder.
 */
package com.galleza.windmoon;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavatro.meelivevideo.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class BeautyWindowAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter {

    private Context context;

    private List<FeatureBadge> items;

    /**
     * Starts as the constructor's maxValue. For example, 100 with a sortOrder of 30 shows "70" on
     * the selected item.
     */
    private int currentValue;
    private ValueProvider valueProvider;
    /**
     * Defaults to 0, so the first item counts as selected before any call to setSelectedPosition,
     * and setSelectedPosition(0) then returns early.
     */
    private int selectedPosition;
    /**
     * The last holder bound at selectedPosition, kept so setCurrentValue can change its number
     * without a rebind.
     */
    private ItemHolder selectedHolder;
    private String selectedName;
    /**
     * Decoded icons keyed by file path; once a weak reference is cleared, the bitmap is decoded
     * again.
     */
    private HashMap<String, WeakReference<Bitmap>> bitmapCache;

    /**
     * updated is true only when the clicked item's name equals the selectedName given to the
     * constructor.
     */
    public abstract void onItemSelected(FeatureBadge item, int position, boolean updated);

    @Override
    public androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((ItemHolder) holder, position);
    }

    public interface ValueProvider {
        int getValue(String field, int defaultValue);
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list are
     * not seen; null just empties the list.
     */
    public void setItems(List<FeatureBadge> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public BeautyWindowAdapter(Context context, String selectedName, int maxValue, ValueProvider valueProvider) {
        this.items = new ArrayList<>();
        this.bitmapCache = new HashMap<>();
        this.selectedName = selectedName;
        this.context = context;
        this.currentValue = maxValue;
        this.valueProvider = valueProvider;
    }

    public ItemHolder createItemHolder(ViewGroup parent, int viewType) {

        final View item = LayoutInflater.from(context).inflate(R.layout.mv_lib_layout_beauty_window_item, parent, false);
        return new ItemHolder(item, context);
    }

    public void bindItemHolder(final ItemHolder holder, final int position) {
        final FeatureBadge item = getItem(position);
        holder.offset = item.sortOrder;
        holder.nameView.setText(item.name);
        ImageView imageView = holder.redPointView;
        boolean showPoint = item.isNewBadgeVisible(imageView.getContext());
        imageView.setVisibility(showPoint ? View.VISIBLE : View.GONE);
        holder.iconView.setBackgroundResource(0);
        holder.numberView.setText(String.valueOf(currentValue - item.sortOrder));
        if (position == selectedPosition) {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.inke_color_100));
            if (selectedName.equals(item.name)) {
                holder.iconView.setBackgroundResource(R.drawable.mv_lib_beauty_window_beauty_level_selected);
                // The icon depends on whether the constructor's name is the literal "预设"; the
                // number is hidden in this branch.
                holder.iconView.setImageResource("预设".equals(selectedName) ? R.drawable.beauty_custom_reset_sel : R.drawable.beauty_window_select_icon);
                holder.numberView.setVisibility(View.GONE);
            } else {
                holder.iconView.setImageResource(R.drawable.mv_lib_beauty_window_beauty_level_selected);
                holder.numberView.setVisibility(View.VISIBLE);
            }
            selectedHolder = holder;
        } else {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.inke_color_127));
            holder.numberView.setVisibility(View.GONE);
            // A non-empty icon path wins over resId, and resId is used only when positive; a
            // failed decode sets a null bitmap.
            if (!TextUtils.isEmpty(item.icon)) {
                holder.iconView.setImageBitmap(loadBitmap(item.icon));
            } else {
                if (item.resId > 0) {
                    holder.iconView.setImageResource(item.resId);
                } else {
                    holder.iconView.setImageResource(R.drawable.default_login_head);
                }
            }
            if (!selectedName.equals(item.name)) {
                // For example, a provider value of 50 and a sortOrder of 10 turn the name into
                // "name·40".
                int offset = valueProvider.getValue(item.name, item.defaultValue) - item.sortOrder;
                holder.nameView.setText(item.name + "·" + offset);
            }
        }
        // The lambda captures the position at bind time, which stays correct because every
        // selection change rebinds all rows.
        holder.itemView.setOnClickListener(v -> onItemClick(item, position, v));
    }

    private void onItemClick(FeatureBadge item, int position, View view) {
        boolean updated = selectedName.equals(item.name);
        onItemSelected(item, position, updated);
    }

    /**
     * A missing or cleared cache entry triggers a decode; a null decode result is not cached, so
     * the next bind tries again.
     */
    private Bitmap loadBitmap(String file) {
        WeakReference<Bitmap> reference = bitmapCache.get(file);
        Bitmap bitmap = null;
        if (reference != null && reference.get() != null) {
            bitmap = reference.get();
        } else {
            bitmap = BitmapFactory.decodeFile(file);
            if (bitmap != null) {
                bitmapCache.put(file, new WeakReference<>(bitmap));
            }
        }
        return bitmap;
    }

    public void setCurrentValue(int currentValue) {
        this.currentValue = currentValue;
        if (selectedHolder != null) {
            // Uses the holder's stored offset (its item's sortOrder), so the item need not be
            // looked up.
            selectedHolder.numberView.setText(String.valueOf(currentValue - selectedHolder.offset));
        } else {
            // With no holder bound yet, asks RecyclerView to rebind the selected row instead.
            notifyItemChanged(selectedPosition);
        }
    }


    public void setSelectedPosition(int position) {
        // Ignores a repeat selection and any index outside the list.
        if (position == selectedPosition || position < 0 || position >= items.size()) {
            return;
        }
        selectedPosition = position;
        FeatureBadge item = items.get(selectedPosition);
        // Marks the badge on the newly selected item as shown; the rebind below then hides its red
        // point if isNewBadgeVisible reports false.
        item.markBadgeShown(context);
        notifyDataSetChanged();

    }

    public FeatureBadge getItem(int position) {
        return items.get(position);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ItemHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {

        public ImageView iconView;
        public TextView numberView;
        public TextView nameView;
        public int offset;
        public ImageView redPointView;

        public ItemHolder(View itemView, Context context) {
            super(itemView);
            MethodTrace.enter(95530);
            this.offset = 0;
            this.iconView = (ImageView) itemView.findViewById(R.id.bw_item_icon);
            this.numberView = (TextView) itemView.findViewById(R.id.bw_item_number);
            nameView = (TextView) itemView.findViewById(R.id.bw_item_name);
            redPointView = (ImageView) itemView.findViewById(R.id.red_point_iv);
            Typeface typeface = getTypeface(context, "DINCond-Bold-Num-Regular.ttf");
            if (typeface != null) {
                numberView.setTypeface(typeface);
            }
            MethodTrace.exit(95530);
        }
    }



    static Typeface getTypeface(Context context, String path) {
        return loadTypeface(context, path);
    }

    /**
     * Static, so one cache serves every adapter instance and holder; entries stay in the map after
     * their typeface is collected.
     */
    static final HashMap<String, WeakReference<Typeface>> typefaceCache = new HashMap<String, WeakReference<Typeface>>();

    // Loads a typeface from the assets, cached weakly by path
    private static Typeface loadTypeface(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        Typeface typeface = null;
        WeakReference<Typeface> reference = typefaceCache.get(path);
        if (reference != null) {
            typeface = reference.get();
        }
        if (typeface != null) {
            return typeface;
        }
        // A null context still gets a cached typeface, because the cache is checked first.
        if (context == null) {
            return null;
        }
        AssetManager assets = context.getAssets();
        if (assets == null) {
            return null;
        }
        // Any failure to create the typeface leaves it null, so nothing is cached and the holder
        // keeps the default font.
        try {
            typeface = Typeface.createFromAsset(assets, path);
        } catch (Exception e) {
        }
        if (typeface != null) {
            typefaceCache.put(path, new WeakReference<Typeface>(typeface));
        }
        return typeface;
    }
}
