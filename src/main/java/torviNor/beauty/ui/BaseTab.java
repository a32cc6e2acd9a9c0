package torviNor.beauty.ui;

import torviNor.widget.IngKeeBaseView;

import com.galleza.windmoon.ConfigStore;
import com.galleza.windmoon.TabController;
import com.galleza.windmoon.TrackSinkProvider;
import com.quavatro.meelivevideo.VideoManager;

/**
 * Base for beauty tabs. It holds the live id, the living state and the track sink provider used
 * for reporting.
 */
public abstract class BaseTab extends IngKeeBaseView {
    protected VideoManager videoManager; // 美颜

    protected TrackSinkProvider menuButton;
    protected String liveId;
    protected boolean living;
    private TabController tabController;

    /**
     * 直播间id
     * @param liveUid 直播间id
     */
    public void setLiveId(String liveUid) {
        liveId = liveUid;
    }

    /**
     * 是否在直播中
     * @param living 是否直播
     */
    public void setLivingState(boolean living) {
        this.living = living;
    }


    /**
     * 获得 config
     *
     * @return 获取 config 对象
     */
    @SuppressWarnings("unchecked")
    public <T> T getConfig() {
        // Lazy: setup runs on the first call, and again on every call while it returns null. The
        // unchecked cast leaves the type to the caller, so a wrong type fails where the result is
        // assigned.
        if (tabController == null) tabController = setup();
        return (T) tabController;
    }

    /**
     * 初始化
     *
     * @return 获取 config 对象
     */
    protected abstract TabController setup();

    protected void onUnbind() {
    }

    // Lifecycle the tabs override and call through super; only the showing and released states are
    // kept here.
    protected boolean trackEnabled;
    private boolean showing;
    private boolean released;

    public void onBind() {
    }

    public void onShow() {
        showing = true;
    }

    public void onHide() {
        showing = false;
    }

    public boolean isShowing() {
        return showing;
    }

    public void release() {
        released = true;
    }

    public boolean isReleased() {
        return released;
    }

    protected void saveConfig() {
    }

    protected ConfigStore tabConfig;

    protected BaseTab() {
        super(null);
    }

}
