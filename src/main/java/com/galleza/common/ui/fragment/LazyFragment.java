/*
 * Defers a subclass's data loading until the fragment has a view and is visible to the user.
 * Fragment lifecycle callbacks are then mapped to lazy hooks that fire only after loading.
 * setupView reads the lazy flag from the arguments and either loads at once or installs a
 * FrameLayout placeholder as the cached view. setUserVisibleHint later triggers the load when the
 * hint turns true. dataLoaded gates every hook and is reset in onDestroyView, so a recreated view
 * loads again. isShown keeps the visible and hidden callbacks paired across onStart, onStop and
 * hint changes.
 */
package com.galleza.common.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galleza.windmoon.MethodTracer;

/**
 * 仅在主页面处于前台时才加载数据的 Fragment
 *
 * <p>是否延时加载取决于 {@link #setArguments(Bundle)} 中的 {@code intent_boolean_lazyLoad}，默认延时加载。
 *
 * 不支持延时加载时，数据的加载会发生在 {@link #setupView(Bundle)} 调用时；
 * 支持延时加载时，数据的加载会发生在 {@link #setUserVisibleHint(boolean)} 设置为 {@code true} 或 {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}
 * 调用时，取决于两者哪个先发生。
 *
 * <p>如果继承自 {@link LazyFragment}，采用该类提供的相应同名延时回调方法，不要采用 {@link androidx.fragment.app.Fragment} 提供的相应方法。
 */

public class LazyFragment extends BaseFragment {
    private FrameLayout frameContainer;
    /**
     * Set just before each onLazyLoad call and cleared in onDestroyView; prevents a second load
     * for the same view.
     */
    private boolean dataLoaded = false;
    private boolean lazyLoad = true;
    /**
     * Stays -1 until setUserVisibleHint is first called, then holds 1 or 0. setupView falls back
     * to getUserVisibleHint() only while it is -1.
     */
    private int userVisibleState = -1;
    /**
     * True after onLazyVisible and false after onLazyHidden, so onStart and onStop never send the
     * same one twice in a row.
     */
    private boolean isShown = false;
    /**
     * Kept so that a load triggered later from setUserVisibleHint receives the same saved state
     * that setupView received.
     */
    private Bundle savedBundle;
    /**
     * 获取缓存的 mView，建议该方法不要 override 修改返回值
     *
     * @return 缓存的 mView
     */
    @Override
    public View getCachedView() {
        MethodTracer.enter(33888);
        View view = super.getCachedView();
        MethodTracer.exit(33888);
        return view;
    }

    /**
     * 获取 ApplicationContext ，调用该方法的函数必须在 {@link #onCreate(Bundle)} 之后被调用，
     * 否则返回 null。
     *
     * @return 必须的 ApplicationContext
     */
    @Override
    public Context getAppContext() {
        MethodTracer.enter(33889);
        Context context = super.getAppContext();
        MethodTracer.exit(33889);
        return context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MethodTracer.enter(33890);
        super.onCreate(savedInstanceState);
        MethodTracer.exit(33890);
    }

    @Override
    protected void setupView(Bundle savedInstanceState) {
        MethodTracer.enter(33879);
        super.setupView(savedInstanceState);
        savedBundle = savedInstanceState;
        final Bundle bundle = getArguments();
        if (bundle != null) {
            lazyLoad = bundle.getBoolean("intent_boolean_lazyLoad", lazyLoad);
        }
        // A value recorded by setUserVisibleHint takes precedence over the framework hint.
        final boolean realUserVisbleHint = userVisibleState == -1 ? getUserVisibleHint() : (userVisibleState == 1);
        if (lazyLoad) {
            if (realUserVisbleHint && !dataLoaded) {
                dataLoaded = true;
                onLazyLoad(savedInstanceState);
            } else {
                // Falls back to an inflater built from the application context when no inflater
                // was stored.
                LayoutInflater layoutInflater = this.layoutInflater != null ? this.layoutInflater : LayoutInflater.from(this.getAppContext());
                // This placeholder becomes the cached view that onCreateView returns. While it is
                // attached, a later setCachedView swaps the real content into it.
                frameContainer = new FrameLayout(layoutInflater.getContext());
                final View preView = createLazyView(layoutInflater, frameContainer);
                if (preView != null) {
                     frameContainer.addView(preView);
                }

                frameContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                super.setCachedView(frameContainer);
            }
        } else {
            dataLoaded = true;
            onLazyLoad(savedInstanceState);
        }
        MethodTracer.exit(33879);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        MethodTracer.enter(33880);
        super.setUserVisibleHint(isVisibleToUser);
        userVisibleState = isVisibleToUser ? 1 : 0;
        // Loads only once a view exists; before setupView the hint is just recorded. onLazyResume
        // follows the load directly because an onResume that ran before the load skipped it.
        if (isVisibleToUser && !dataLoaded && getCachedView() != null) {
            dataLoaded = true;
            onLazyLoad(savedBundle);
            onLazyResume();
        }
        // Also runs right after a load made just above, so a newly loaded visible fragment gets
        // onLazyVisible at once.
        if (dataLoaded && getCachedView() != null) {
            if (isVisibleToUser) {
                isShown = true;
                onLazyVisible();
            } else {
                isShown = false;
                onLazyHidden();
            }
        }
        MethodTracer.exit(33880);
    }

    @Override
    public void onStart() {
        MethodTracer.enter(33881);
        super.onStart();
        // Only fragments whose hint is visible report visibility from onStart and onStop. isShown
        // stops a second onLazyVisible when setUserVisibleHint already sent one.
        if (dataLoaded && !isShown && getUserVisibleHint()) {
            isShown = true;
            onLazyVisible();
        }
        MethodTracer.exit(33881);
    }

    @Override
    public void onStop() {
        MethodTracer.enter(33882);
        super.onStop();
        if (dataLoaded && isShown && getUserVisibleHint()) {
            isShown = false;
            onLazyHidden();
        }
        MethodTracer.exit(33882);
    }

    @Override
    public void setCachedView(View view) {
        MethodTracer.enter(33884);
        // Swaps the content into the placeholder only while the cached view is attached to a
        // parent. Otherwise, in non-lazy mode or before attachment, the view replaces the cached
        // view directly.
        if (lazyLoad && getCachedView() != null && getCachedView().getParent() != null) {
            frameContainer.removeAllViews();
            frameContainer.addView(view);
        } else {
            super.setCachedView(view);
        }
        MethodTracer.exit(33884);
    }

    @Override
    public void onResume() {
        MethodTracer.enter(33885);
        super.onResume();
        if (dataLoaded) {
            onLazyResume();
        }
        MethodTracer.exit(33885);
    }

    @Override
    public void onPause() {
        MethodTracer.enter(33886);
        super.onPause();
        if (dataLoaded) {
            onLazyPause();
        }
        MethodTracer.exit(33886);
    }

    @Override
    public void onDestroyView() {
        MethodTracer.enter(33887);
        super.onDestroyView();
        if (dataLoaded) {
            onLazyDestroy();
        }
        // Cleared whether or not a load happened, so the next onCreateView goes through the load
        // decision again.
        dataLoaded = false;
        MethodTracer.exit(33887);
    }

    /**
     * 需要加载数据时调用该方法，可以 override 该方法自行加载。
     *
     */
    protected void onLazyLoad(Bundle savedInstanceState) {}

    protected void onLazyResume() {}

    protected void onLazyPause() {}

    /**
     * May return null, which leaves the placeholder FrameLayout empty until content is set.
     */
    protected View createLazyView(LayoutInflater layoutInflater, ViewGroup viewGroup) { return null; }

    protected void onLazyVisible() {}

    protected void onLazyHidden() {}

    protected void onLazyDestroy() {}

}
