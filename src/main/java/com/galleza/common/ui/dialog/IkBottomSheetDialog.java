/*
 * Shows a dialog anchored to the bottom of the screen that slides up and fades in when started,
 * and slides down and fades out before it closes. Two builders assemble its content. MenuBuilder
 * fills a ListView menu through MenuFactory and MenuAdapter. MenuTitleBuilder lays out title rows
 * and clickable message rows in a LinearLayout through MessageMenuView. In both, a row click
 * reaches an OnMenuItemClickListener with the row index, and the bottom button reaches a
 * DialogInterface.OnClickListener with BUTTON_NEGATIVE before the dialog is dismissed. Every
 * setContentView override records the view in contentView, which the show and dismiss animations
 * move, and the animating flag drops dismiss calls while the exit animation runs.
 */
package com.galleza.common.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.galleza.common.ui.R;
import com.galleza.windmoon.MethodTrace;
import com.galleza.common.ui.dialog.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <h3>底部弹出提示框</h3>
 *
 * <h3>样式</h3>
 * <ul>
 * <li>支持自定义内容</li>
 * <li>支持菜单</li>
 * </ul>
 */
@SuppressWarnings("unused")
public class IkBottomSheetDialog extends BaseDialog {

    /**
     * The view last passed to any setContentView override, and the target of both animations; it
     * is null until content is set.
     */
    private View contentView;

    /**
     * True from the start to the end of the exit animation; dismiss() returns early while it is
     * set, so a second dismiss during the 200 ms slide-out does not restart the animation.
     */
    private boolean animating = false;

    /**
     * 菜单项点击回调
     */
    public interface OnMenuItemClickListener {
        /**
         * which is the zero-based index of the clicked row among the menu items.
         */
        void onClick(DialogInterface dialog, int which);
    }

    /** The menu item click callback under the name the list menus use. */
    public interface OnItemClickListener extends OnMenuItemClickListener {
    }

    public static class Builder {

        private Context context;

        public Builder(Context context) {
            this.context = context;
        }
    }

    /**
     * 弹出菜单项的定义，可以定制每一项的文本颜色，默认标准蓝色
     */
    public static class MenuItem2 {

        public String text;
        public int textColor;

        public MenuItem2(String text) {
            this.text = text;
        }

        public MenuItem2(String s, int textColor) {
            this.text = s;
            this.textColor = textColor;
        }
    }

    /** A menu item under the name the chat menus use. */
    public static class MenuItem extends MenuItem2 {
        /**
         * Adds no fields; it passes text and color straight to MenuItem2.
         */
        public MenuItem(String text, int textColor) {
            super(text, textColor);
        }
    }

    /**
     * 简单菜单的Builder
     */
    public static class MenuBuilder {

        private Context context;
        private CharSequence title;
        private DialogInterface.OnClickListener negativeListener;
        private OnMenuItemClickListener menuListener;
        private List<MenuItem2> items;
        private int negativeColor;

        public MenuBuilder(Context context) {
            this.context = context;
        }

        public MenuBuilder setItems(List<String> strings, OnMenuItemClickListener listener) {
            MethodTrace.enter(32560);
            // Each string becomes an item with textColor 0, so the adapter draws it in its
            // fallback blue.
            List<MenuItem2> menuItems = new ArrayList<>();
            for (String string : strings) {
                menuItems.add(new MenuItem2(string));
            }
            this.items = menuItems;
            this.menuListener = listener;
            MethodTrace.exit(32560);
            return this;
        }

        public MenuBuilder setMenuItems(List<MenuItem2> items, OnMenuItemClickListener listener) {
            MethodTrace.enter(32561);
            // The list is copied, so later changes to the caller's list do not alter the menu.
            this.items = new ArrayList<>(items);
            this.menuListener = listener;
            MethodTrace.exit(32561);
            return this;
        }

        public MenuBuilder setMenus(List<? extends MenuItem2> items, OnMenuItemClickListener listener) {
            // Copying into a List<MenuItem2> lets lists of subclasses such as MenuItem be passed
            // without a cast.
            return setMenuItems(new ArrayList<MenuItem2>(items), listener);
        }

        public MenuBuilder setNegativeButton(CharSequence title, DialogInterface.OnClickListener listener) {
            MethodTrace.enter(32562);
            // Color 0 tells MenuFactory to leave the button's layout text color unchanged.
            setNegativeButton(title, 0, listener);
            MethodTrace.exit(32562);
            return this;
        }

        public MenuBuilder setNegativeButton(CharSequence title, int negativeColor, DialogInterface.OnClickListener listener) {
            this.title = title;
            this.negativeListener = listener;
            this.negativeColor = negativeColor;
            return this;
        }

        /**
         * Builds a new dialog and its menu content on each call, without showing it.
         */
        public IkBottomSheetDialog create() {
            MethodTrace.enter(32563);
            IkBottomSheetDialog dialog = new IkBottomSheetDialog(context);

            // The ListView position is passed on as which; the dialog is not dismissed here, so
            // the listener must dismiss it if the menu should close on a pick.
            AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    MethodTrace.enter(32445);
                    MenuBuilder.this.menuListener.onClick(dialog, position);
                    MethodTrace.exit(32445);
                }
            };

            MenuFactory menuFactory = new MenuFactory(context);
            menuFactory.setItems(items);
            menuFactory.setOnItemClickListener(itemClickListener);

            menuFactory.setNegativeButton(title, negativeColor, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onNegativeClick(dialog, v);
                }
            });

            // Full width and wrapping height inside the window, whose own size is set in onCreate.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.setContentView(menuFactory.getRoot(), layoutParams);
            MethodTrace.exit(32563);
            return dialog;
        }

        private void onNegativeClick(IkBottomSheetDialog dialog, View v) {
            MethodTrace.enter(32565);
            // The listener runs before dismiss(), so it sees the dialog still shown; dismissing
            // then plays the exit animation.
            if (negativeListener != null) {
                negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
            }
            dialog.dismiss();
            MethodTrace.exit(32565);
        }

        public IkBottomSheetDialog show2() {
            MethodTrace.enter(32564);
            // create() only builds, so show2 is the one-step build-and-show.
            IkBottomSheetDialog dialog = create();
            dialog.show();
            MethodTrace.exit(32564);
            return dialog;
        }
    }

    /**
     * 带标题和讯息的菜单Builder
     */
    public static class MenuTitleBuilder {

        private Context context;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener negativeListener;
        private OnMenuItemClickListener menuListener;
        private List<CharSequence> titles;
        private List<CharSequence> messages;
        private int negativeColor;

        public MenuTitleBuilder(Context context) {
            this.context = context;
        }

        public MenuTitleBuilder addTitle(CharSequence text) {
            MethodTrace.enter(32827);
            // Each call starts a new list, so only the text from the latest call is kept as a
            // title row.
            titles = new ArrayList<>();
            titles.add(text);
            MethodTrace.exit(32827);
            return this;
        }

        public MenuTitleBuilder setMessages(List<CharSequence> strings, OnMenuItemClickListener listener) {
            MethodTrace.enter(32828);
            // Message order fixes the index the item listener later receives, counted from 0 among
            // messages only, not among title rows.
            this.messages = new ArrayList<>(strings);
            menuListener = listener;
            MethodTrace.exit(32828);
            return this;
        }

        public MenuTitleBuilder setNegativeButton(CharSequence title, DialogInterface.OnClickListener listener) {
            MethodTrace.enter(32829);
            setNegativeButton(title, 0, listener);
            MethodTrace.exit(32829);
            return this;
        }

        public MenuTitleBuilder setNegativeButton(CharSequence title, int negativeColor, DialogInterface.OnClickListener listener) {
            this.negativeText = title;
            this.negativeListener = listener;
            this.negativeColor = negativeColor;
            return this;
        }

        public IkBottomSheetDialog create() {
            MethodTrace.enter(32830);
            IkBottomSheetDialog dialog = new IkBottomSheetDialog(context);
            MessageMenuView.ItemClickCallback callback = new MessageMenuView.ItemClickCallback() {
                @Override
                public void onItemClick3(int position) {
                    dispatchItemClick(dialog, position);
                }
            };
            MessageMenuView listDialog = new MessageMenuView(context, (ViewGroup) dialog.getContentView());
            // Titles and messages go in under separate keys so MessageMenuView can place titles
            // first and make only message rows clickable.
            SparseArray<List<CharSequence>> data = new SparseArray<>();
            data.put(IkBottomSheetDialog.MessageMenuView.VIEW_TITLE, titles);
            data.put(IkBottomSheetDialog.MessageMenuView.VIEW_MESSAGE, messages);
            listDialog.setData(data);
            listDialog.setItemClickListener(callback);

            listDialog.setNegativeButton(negativeText, negativeColor, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onNegativeClick(dialog, v);
                }
            });

            ViewGroup.LayoutParams layoutParams =
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.setContentView(listDialog.getView2(), layoutParams);
            MethodTrace.exit(32830);
            return dialog;
        }

        private void dispatchItemClick(IkBottomSheetDialog dialog, int position) {
            MethodTrace.enter(32833);
            // A null item listener is skipped, and the dialog stays shown after an item click.
            if (menuListener != null) {
                menuListener.onClick(dialog, position);
            }
            MethodTrace.exit(32833);
        }

        private void onNegativeClick(IkBottomSheetDialog dialog, View v) {
            MethodTrace.enter(32832);
            if (negativeListener != null) {
                negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
            }
            dialog.dismiss();
            MethodTrace.exit(32832);
        }
    }

    /**
     * Inflates the menu layout once and exposes its ListView and negative button for MenuBuilder
     * to fill; getRoot() gives the view that becomes the dialog content.
     */
    static class MenuFactory {

        private View root;
        private ListView listView;
        private Button negativeButton;

        public MenuFactory(Context context) {
            MethodTrace.enter(32749);
            // Inflated with no parent, so the root's layout params come from those given to
            // setContentView in create().
            this.root = LayoutInflater.from(context).inflate(R.layout.ik_bottom_menu_dialog, null);
            listView = root.findViewById(R.id.listview);
            negativeButton = root.findViewById(R.id.negative_button);
            MethodTrace.exit(32749);
        }

        public void setItems(List<MenuItem2> menuItems) {
            MethodTrace.enter(32750);
            // A new adapter on each call replaces the rows already shown.
            MenuAdapter adapter = new MenuAdapter(menuItems);
            listView.setAdapter(adapter);
            MethodTrace.exit(32750);
        }

        public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
            MethodTrace.enter(32751);
            listView.setOnItemClickListener(itemClickListener);
            MethodTrace.exit(32751);
        }

        public void setNegativeButton(CharSequence title, int negativeColor, View.OnClickListener clickListener) {
            MethodTrace.enter(32752);
            negativeButton.setText(title);
            // 0 means no color was chosen, so the layout's color is kept.
            if(negativeColor!=0) {
                negativeButton.setTextColor(negativeColor);
            }
            negativeButton.setOnClickListener(clickListener);
            MethodTrace.exit(32752);
        }

        public View getRoot() {
            return root;
        }
    }

    /**
     * Backs the menu ListView and gives each row a background by its place in the list, so the
     * rows draw as one block.
     */
    static class MenuAdapter extends BaseAdapter {
        private List<MenuItem2> items;
        private final int ITEM_POSITION_TOP = 0;
        private final int ITEM_POSITION_MIDDLE = 1;
        private final int ITEM_POSITION_BOTTOM = 2;
        private final int ITEM_POSITION_SINGLE = 3;

        public MenuAdapter(List<MenuItem2> items) {
            MethodTrace.enter(32279);
            // Copied so the rows stay fixed after the adapter is built.
            this.items = new ArrayList<>(items);
            MethodTrace.exit(32279);
        }

        @Override
        public int getCount() {
            MethodTrace.enter(32280);
            int count = items != null ? items.size() : 0;
            MethodTrace.exit(32280);
            return count;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public int getItemViewType(int position) {
            MethodTrace.enter(32281);
            // With three items, position 0 gives TOP, 1 gives MIDDLE and 2 gives BOTTOM; with one
            // item the SINGLE check comes first, so that row is never treated as top.
            if (getCount() == 1) {
                MethodTrace.exit(32281);
                return ITEM_POSITION_SINGLE;
            } else if (position == 0) {
                MethodTrace.exit(32281);
                return ITEM_POSITION_TOP;
            } else if (position == getCount() - 1) {
                MethodTrace.exit(32281);
                return ITEM_POSITION_BOTTOM;
            } else {
                MethodTrace.exit(32281);
                return ITEM_POSITION_MIDDLE;
            }
        }

        @Override
        public View getView(int offset, View contentView, ViewGroup viewGroup) {
            MethodTrace.enter(32282);
            TextView view;
            // A recycled row is reused as is; its background, text and color are all set again
            // below, so none of the previous row's values carry over.
            if (contentView == null) {
                view = (TextView) LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.ik_bottom_menu_list_item, viewGroup, false);
            } else {
                view = (TextView) contentView;
            }
            setItemBackground(view, getItemViewType(offset));
            String text = items.get(offset).text;
            // A null text shows as empty.
            view.setText(text != null ? text : "");
            int color = items.get(offset).textColor;
            // textColor 0, the value when an item is built with text only, falls back to the fixed
            // blue.
            if (color != 0) {
                view.setTextColor(color);
            } else {
                view.setTextColor(Color.parseColor("#0076FF"));
            }
            MethodTrace.exit(32282);
            return view;
        }

        private void setItemBackground(View view, int itemViewType) {
            MethodTrace.enter(32283);
            switch (itemViewType) {
                case ITEM_POSITION_TOP:
                    view.setBackgroundResource(R.drawable.ik_bottom_menu_list_item_top);
                    break;
                case ITEM_POSITION_MIDDLE:
                    view.setBackgroundResource(R.drawable.ik_bottom_menu_list_item_middle);
                    break;
                case ITEM_POSITION_BOTTOM:
                    view.setBackgroundResource(R.drawable.ik_bottom_menu_list_item_bottom);
                    break;
                case ITEM_POSITION_SINGLE:
                    view.setBackgroundResource(R.drawable.ik_bottom_menu_list_item_single);
                    break;
            }
            MethodTrace.exit(32283);
        }
    }

    /**
     * 包含标题和讯息菜单item布局
     */
    public static class MessageMenuView {

        /**
         * Keys into the SparseArray given to setData: VIEW_TITLE for title rows, VIEW_MESSAGE for
         * clickable rows.
         */
        private static final int VIEW_TITLE = 0x01;
        private static final int VIEW_MESSAGE = 0x02;
        private ItemClickCallback itemClickListener;
        private Button negativeButton;
        private LinearLayout listLayout;
        private List<CharSequence> titles;
        private List<CharSequence> menuItems;
        /**
         * Rows built by the latest populateViews call, titles first and then messages, in display
         * order.
         */
        private List<View> itemViews;
        private View rootView;

        public MessageMenuView(Context context, ViewGroup viewGroup) {
            MethodTrace.enter(32914);
            // Inflated against the given parent with attachToRoot false, so the parent only
            // supplies layout params and the root is not added to it.
            this.rootView = LayoutInflater.from(context)
                    .inflate(R.layout.ik_bottom_message_menu_dialog, viewGroup, false);
            listLayout = rootView.findViewById(R.id.list_layout);
            negativeButton = rootView.findViewById(R.id.negative_button);
            MethodTrace.exit(32914);
        }

        public View getView2() {
            return rootView;
        }

        /**
         * 设置标题和讯息的数据列表
         * @param dataList 以 {@link #VIEW_TITLE} 和 {@link #VIEW_MESSAGE} 为键的列表，值为null时忽略
         */
        public void setData(SparseArray<List<CharSequence>> dataList) {
            MethodTrace.enter(32915);
            // A missing key yields null, which populateViews treats as no rows of that kind.
            titles = dataList.get(VIEW_TITLE);
            menuItems = dataList.get(VIEW_MESSAGE);
            populateViews();
            MethodTrace.exit(32915);
        }

        public void setItemClickListener(ItemClickCallback callback) {
            this.itemClickListener = callback;
        }

        public void setNegativeButton(CharSequence title, int negativeColor, View.OnClickListener clickListener) {
            MethodTrace.enter(32916);
            negativeButton.setText(title);
            if(negativeColor!=0) {
                negativeButton.setTextColor(negativeColor);
            }
            negativeButton.setOnClickListener(clickListener);
            MethodTrace.exit(32916);
        }

        private void populateViews() {
            MethodTrace.enter(32917);
            // Clears rows from an earlier setData, so calling it again replaces the rows instead
            // of appending to them.
            if (listLayout.getChildCount() > 0) {
                listLayout.removeAllViews();
            }
            itemViews = new ArrayList<>();
            // With no titles and no messages the layout is left empty and no divider is added.
            if (getItemCount() == 0) {
                MethodTrace.exit(32917);
                return;
            }
            if (titles != null && !titles.isEmpty()) {
                for (CharSequence title : titles) {
                    TextView textView = (TextView) LayoutInflater.from(listLayout.getContext())
                            .inflate(R.layout.ik_bottom_menu_list_message_item, listLayout, false);
                    textView.setText(title);
                    itemViews.add(textView);
                }
            }

            if (menuItems != null && !menuItems.isEmpty()) {
                // Only message rows get a click listener, and position is the index within
                // messages; with two titles and messages [A, B], tapping B reports 1.
                for(int i=0,temp=menuItems.size();i<temp;i++) {
                    CharSequence message = menuItems.get(i);
                    TextView textView = (TextView) LayoutInflater.from(listLayout.getContext())
                            .inflate(R.layout.ik_bottom_menu_list_item, listLayout, false);
                    textView.setText(message);
                    final int position = i;
                    textView.setOnClickListener(view->{onItemClick2(position,view);});
                    itemViews.add(textView);
                }
            }

            // Backgrounds follow the combined order: one title plus two messages gives the title a
            // top background, the first message a middle one and the second message a bottom one.
            int size = itemViews.size();
            // A single row gets the single background and no divider.
            if (size == 1) {
                View child = itemViews.get(0);
                child.setBackgroundResource(R.drawable.ik_bottom_menu_list_item_press_single);
                listLayout.addView(child);
                MethodTrace.exit(32917);
                return;
            }

            for (int i = 0; i < size; i++) {
                View child = itemViews.get(i);
                // A divider follows the first row and each middle row, never the last; three rows
                // give row, divider, row, divider, row.
                if (i == 0) {
                    child.setBackgroundResource(R.drawable.ik_bottom_menu_list_item_press_top);
                    listLayout.addView(child);
                    View view = LayoutInflater.from(listLayout.getContext())
                            .inflate(R.layout.ik_bottom_menu_list_divide, listLayout, false);
                    listLayout.addView(view);
                } else if (i == size - 1) {
                    child.setBackgroundResource(R.drawable.ik_bottom_menu_list_item_press_bottom);
                    listLayout.addView(child);
                } else {
                    child.setBackgroundResource(R.drawable.ik_bottom_menu_list_item_press_middle);
                    listLayout.addView(child);
                    View view = LayoutInflater.from(listLayout.getContext())
                            .inflate(R.layout.ik_bottom_menu_list_divide, listLayout, false);
                    listLayout.addView(view);
                }
            }
            MethodTrace.exit(32917);
        }

        private void dispatchItemClick(int position, View v) {
            MethodTrace.enter(32919);
            if (itemClickListener != null) {
                itemClickListener.onItemClick3(position);
            }
            MethodTrace.exit(32919);
        }

        /**
         * Sum of both list sizes, with a null list counting as 0.
         */
        private int getItemCount() {
            MethodTrace.enter(32918);
            int size = 0;
            if (titles != null) {
                size += titles.size();
            }
            if (menuItems != null) {
                size += menuItems.size();
            }
            MethodTrace.exit(32918);
            return size;
        }

        /**
         * item点击回调
         */
        @FunctionalInterface
        public interface ItemClickCallback {
            void onItemClick3(int pos);
        }

        /**
         * The message rows' click lambda calls this public entry, which hands the index to the
         * registered callback.
         */
        public void onItemClick2(int position, View view) {
            dispatchItemClick(position, view);
        }
    }

    public interface OnBottomSheetShowListener {
        void onShow();
    }

    /**
     * Called after super.show() returns, on every show() call.
     */
    private OnBottomSheetShowListener onShowListener;

    public IkBottomSheetDialog(Context context) {
        super(context, R.style.IkBottomSheetDialog);
    }

    public void setOnBottomSheetShowListener(OnBottomSheetShowListener onShowListener) {
        this.onShowListener = onShowListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(33023);
        super.onCreate(savedInstanceState);
        // Zero decor padding lets the content reach the window edges.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        attr.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attr.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        // Width is the smaller of the two values, so a 1080 by 2340 portrait screen and a 2340 by
        // 1080 landscape screen both give 1080, and the sheet keeps its portrait width.
        attr.width = Math.min(ScreenUtil.getScreenWidth(getContext()),
                ScreenUtil.getScreenHeight(getContext()));
        getWindow().setAttributes(attr);
        // A tap outside cancels the dialog.
        setCanceledOnTouchOutside(true);
        MethodTrace.exit(33023);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        MethodTrace.enter(33024);
        // Inflated without a parent so the view can be recorded in contentView before it is set.
        View contentView = LayoutInflater.from(getContext()).inflate(layoutResID, null);
        this.contentView = contentView;
        super.setContentView(contentView);
        MethodTrace.exit(33024);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        MethodTrace.enter(33025);
        // Recording the view gives the show and dismiss animations their target.
        this.contentView = view;
        super.setContentView(view, params);
        MethodTrace.exit(33025);
    }

    public View getContentView() {
        return contentView;
    }

    @Override
    public void setContentView(@NonNull View view) {
        MethodTrace.enter(33026);
        this.contentView = view;
        super.setContentView(view);
        MethodTrace.exit(33026);
    }

    private void showAnimation() {
        MethodTrace.enter(33029);
        // Without content there is nothing to animate.
        if (contentView == null) {
            MethodTrace.exit(33029);
            return;
        }
        contentView.clearAnimation();
        // Starts one full own height below its place and slides to 0, so the sheet rises from the
        // bottom edge while fading from 0 to 1 over 200 ms.
        Animation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        Animation alphaAnimation = new AlphaAnimation(0f, 1f);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setInterpolator(new AccelerateInterpolator());
        animationSet.setDuration(200);
        // fillAfter keeps the final frame once the animation ends.
        animationSet.setFillAfter(true);
        contentView.startAnimation(animationSet);
        MethodTrace.exit(33029);
    }

    private void playDismissAnimation() {
        MethodTrace.enter(33032);
        // With no content view the method returns without calling dismissSafely, so the dialog
        // stays shown.
        if (contentView == null) {
            MethodTrace.exit(33032);
            return;
        }
        contentView.clearAnimation();
        Runnable dismissRunnable = this::dismissSafely;
        // A height of 0 means there is nothing visible to slide, so the dialog closes at once
        // without animation.
        if(contentView.getHeight()==0) {
            dismissRunnable.run();
            MethodTrace.exit(33032);
            return;
        }
        // Slides from its place down by its own height while fading from 1 to 0, the reverse of
        // showAnimation.
        Animation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
        Animation alphaAnimation = new AlphaAnimation(1f, 0f);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setInterpolator(new DecelerateInterpolator());
        animationSet.setDuration(200);
        animationSet.setFillAfter(true);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                MethodTrace.enter(32079);
                animating = true;
                MethodTrace.exit(32079);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                MethodTrace.enter(32080);
                animating = false;
                // Posting defers super.dismiss() until after this callback returns, so the window
                // is not removed from inside the animation callback.
                contentView.post(dismissRunnable);
                MethodTrace.exit(32080);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        contentView.startAnimation(animationSet);
        MethodTrace.exit(33032);
    }

    /**
     * 关闭弹窗，捕获并记录dismiss时抛出的异常
     */
    private void dismissSafely() {
        MethodTrace.enter(33041);
        // An exception from super.dismiss() is logged as a warning with its stack trace and not
        // rethrown.
        try {
            super.dismiss();
        } catch (Exception e) {
            Log.w(IkBottomSheetDialog.class.getSimpleName(), "dismiss error\n" + Log.getStackTraceString(e));
        }
        MethodTrace.exit(33041);
    }

    @Override
    public void onStart() {
        MethodTrace.enter(33036);
        super.onStart();
        Activity ownerActivity = getOwnerActivity();
        // The entrance animation is skipped when there is no owner activity or it is finishing or
        // destroyed; the dialog still starts without it.
        if (ownerActivity == null || ownerActivity.isFinishing()
                || ownerActivity.isDestroyed()) {
            MethodTrace.exit(33036);
            return;
        }
        showAnimation();
        MethodTrace.exit(33036);
    }

    @Override
    public void show() {
        MethodTrace.enter(33038);
        super.show();
        // Runs after super.show() returns, on every call.
        if (onShowListener != null) {
            onShowListener.onShow();
        }
        MethodTrace.exit(33038);
    }

    @Override
    public void dismiss() {
        MethodTrace.enter(33040);
        // A dismiss while the exit animation runs is dropped, and the running animation finishes
        // the dismissal.
        if (animating) {
            MethodTrace.exit(33040);
            return;
        }
        playDismissAnimation();
        MethodTrace.exit(33040);
    }

}
