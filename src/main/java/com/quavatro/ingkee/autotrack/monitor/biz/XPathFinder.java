/*
 * Builds text paths that place a view within its window's hierarchy. collectViews walks up the
 * parents and stops below the android:id/content view, while collectViewsFull walks to the root.
 * getXpath walks the shorter list top-down and appends "/ClassName[childIndex]" per ancestor and
 * for the view. Inside an AdapterView or RecyclerView it omits the index and keeps the item
 * position instead, then appends "|-|position@resName". getXpathFull emits every ancestor with
 * "|-1|resName" and the view with its numeric id and resource name. Both results are prefixed with
 * "//" and the class name of the view's Context.
 */
package com.quavatro.ingkee.autotrack.monitor.biz;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavatro.ingkee.autotrack.utils.AutoTrackLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Xpath查找类
 */
public class XPathFinder {

    public static final String TAG = "XPathFinder";

    /**
     * Compared with full resource names from getResourceName to find the stopping point of the
     * walk.
     */
    public static String ANDROID_CONTENT_ID = "android:id/content";

    /**
     * 收集view的父节点，遇到android:id/content时停止
     */
    private static List<ViewParent> collectViews(View view) {
        if (view == null) {
            return null;
        }

        final List<ViewParent> nodes = new ArrayList<>();

        // The content view breaks the loop before being added, so it and everything above it are
        // left out; a view whose direct parent is the content view yields an empty list.
        ViewParent p = view.getParent();
        while (p != null) {
            if (p instanceof View) {
                final View pView = (View) p;
                final int key = pView.getId();
                if (key != View.NO_ID) {
                    String idName = null;
                    try {
                        idName = pView.getResources().getResourceName(key);
                    } catch (Throwable e) {
                        AutoTrackLogger.e(e.toString());
                    }

                    if (ANDROID_CONTENT_ID.equals(idName)) {
                        break;
                    }
                }
            }

            nodes.add(p);
            p = p.getParent();
        }

        return nodes;
    }

    /**
     * 获取完整checkPath
     */
    private static List<ViewParent> collectViewsFull(View view) {
        if (view == null) {
            return null;
        }

        final List<ViewParent> nodes = new ArrayList<>();

        ViewParent p = view.getParent();
        while (p != null) {
            nodes.add(p);
            p = p.getParent();
        }

        return nodes;
    }

    public static String getXpath(View view) {
        if (view == null) {
            return null;
        }

        List<ViewParent> listViews = collectViews(view);
        // Returns null when the view is detached or sits directly under the content view.
        if (listViews == null || listViews.isEmpty()) {
            return null;
        }

        StringBuilder xpathBuilder = new StringBuilder();
        int listPos = -1;
        ViewParent parent = null;
        ViewParent grandParent = null;
        // The list runs from nearest parent to farthest, so it is read backwards to build the path
        // from the top down.
        for (int i = listViews.size() - 1; i >= 0; i--) {
            int index = 0;
            parent = listViews.get(i);
            grandParent = parent.getParent();

            if (grandParent != null && grandParent instanceof ViewGroup) {
                index = ((ViewGroup) grandParent).indexOfChild((View) parent);
            }

            // listPos is overwritten at each list container, so the deepest one wins. For an
            // AdapterView, child 3 with first visible position 10 gives 13.
            if (grandParent != null && grandParent instanceof AdapterView) {
                listPos = index + ((AdapterView<?>) grandParent).getFirstVisiblePosition();
                xpathBuilder.append("/").append(parent.getClass().getSimpleName());
            } else if (grandParent != null && grandParent instanceof RecyclerView) {
                if (parent instanceof View) {
                    try {
                        // getChildAdapterPosition may return RecyclerView.NO_POSITION, which is
                        // -1.
                        listPos = ((RecyclerView) grandParent).getChildAdapterPosition((View) parent);
                    } catch (Throwable e) {
                        AutoTrackLogger.e(e.toString());
                    }
                } else {
                    AutoTrackLogger.i("node is not view");
                }

                xpathBuilder.append("/").append(parent.getClass().getSimpleName());
            } else {
                // Example: FrameLayout[0] under content holds LinearLayout[0], which holds a
                // TextView at child 2 with no id. That gives "//<context
                // class>/FrameLayout[0]/LinearLayout[0]/TextView[2]|-|-1@-".
                xpathBuilder.append("/").append(parent.getClass().getSimpleName() + "[" + index + "]");
            }
        }

        String checkPath = "";

        int index = 0;
        grandParent = view.getParent();
        if (grandParent != null && grandParent instanceof ViewGroup) {
            index = ((ViewGroup) grandParent).indexOfChild(view);
            if (grandParent instanceof AdapterView) {
                listPos = index + ((AdapterView<?>) grandParent).getFirstVisiblePosition();
                xpathBuilder.append("/").append(view.getClass().getSimpleName());
            } else if (grandParent instanceof RecyclerView) {
                if (view instanceof View) {
                    try {
                        listPos = ((RecyclerView) grandParent).getChildAdapterPosition(view);
                    } catch (Throwable e) {
                        AutoTrackLogger.e(e.toString());
                    }
                } else {
                    AutoTrackLogger.i("node is not view");
                }

                xpathBuilder.append("/").append(view.getClass().getSimpleName());
            } else {
                xpathBuilder.append("/").append(view.getClass().getSimpleName() + "[" + index + "]");
            }
        } else {
            xpathBuilder.append("/").append(view.getClass().getSimpleName());
        }

        // checkPath is assigned only the empty string above, so this always appends "|-".
        if (!TextUtils.isEmpty(checkPath)) {
            xpathBuilder.append("|").append(checkPath.replace("/", "^"));
        } else {
            xpathBuilder.append("|").append("-");
        }

        xpathBuilder.append("|").append(listPos);

        String id = getViewResName(view);
        if (!TextUtils.isEmpty(id)) {
            xpathBuilder.append("@" + id);
        } else {
            xpathBuilder.append("@-");
        }

        String result = "//" + view.getContext().getClass().getName() + xpathBuilder.toString();

        return result;
    }

    /**
     * 获取全路径
     */
    public static String getXpathFull(View view) {
        if (view == null) {
            return null;
        }

        List<ViewParent> listViews = collectViewsFull(view);
        if (listViews == null || listViews.isEmpty()) {
            return null;
        }

        StringBuilder xpathBuilder = new StringBuilder();
        ViewParent parent = null;
        ViewParent grandParent = null;
        // The topmost entry has no parent, so its index stays 0; if it is not a View, it also gets
        // "|-" for its resource name.
        for (int i = listViews.size() - 1; i >= 0; i--) {
            int index = 0;
            parent = listViews.get(i);
            grandParent = parent.getParent();

            if (grandParent != null && grandParent instanceof ViewGroup) {
                index = ((ViewGroup) grandParent).indexOfChild((View) parent);
            }

            String resInfo = "";
            if (parent instanceof View) {
                resInfo = getViewResName((View) parent);
            }
            // Each ancestor segment always carries "-1" in the middle field, whereas the target
            // view's segment carries its numeric id instead.
            xpathBuilder.append("/").append(parent.getClass().getSimpleName() + "[" + index + "]");
            xpathBuilder.append("|").append("-1");
            if (!TextUtils.isEmpty(resInfo)) {
                xpathBuilder.append("|" + resInfo);
            } else {
                xpathBuilder.append("|-");
            }
        }

        int index = 0;
        grandParent = view.getParent();
        if (grandParent != null && grandParent instanceof ViewGroup) {
            index = ((ViewGroup) grandParent).indexOfChild(view);
            xpathBuilder.append("/").append(view.getClass().getSimpleName() + "[" + index + "]");
            // Without an id, getId returns View.NO_ID, which is -1.
            xpathBuilder.append("|" + view.getId());
        } else {
            xpathBuilder.append("/").append(view.getClass().getSimpleName());
            xpathBuilder.append("|" + view.getId());
        }

        Context context = view.getContext();
        String resId = getViewResName(view);
        if (!TextUtils.isEmpty(resId)) {
            xpathBuilder.append("|" + resId);
        } else {
            xpathBuilder.append("|-");
        }

        String result = "//" + context.getClass().getName() + xpathBuilder.toString();

        return result;
    }

    /**
     * 获取view的资源id，替换字符'/'为'^',解决/和路径的冲突
     */
    private static String getViewResName(View view) {
        String resId = "";

        try {
            int id = view.getId();

            // -1 equals View.NO_ID. A view without an id, a failed lookup or an empty name all
            // give "". For example "pkg:id/title" becomes "pkg:id^title", so the slash cannot be
            // confused with path separators.
            if (id != -1) {
                final String resName = view.getResources().getResourceName(id);
                if (!TextUtils.isEmpty(resName)) {
                    resId = resName.replace("/", "^");
                } else {
                    resId = "";
                }
            } else {
                resId = "";
            }
        } catch (Throwable e) {
            AutoTrackLogger.e(e.toString());
            resId = "";
        }

        return resId;
    }

}
