/*
 * Process-wide singleton that samples network speed once a second and submits network status
 * reports through QualityAssurance. start() launches a timer whose ticks store each snapshot as
 * custom network parameters. If report() has flagged a pending report, the tick submits a closing
 * status and notifies the listener. report() records a start time, submits at once and sets the
 * flag. finish() cancels the timer and clears the flag and the stored parameters. mLock guards the
 * flag between the caller's thread and the timer thread.
 */
package com.quavatro.meelivevideo;

import com.galleza.windmoon.MethodTracer;
import com.galleza.windmoon.NetworkSpeedReader;
import com.wellara.inkenetinspector.InkeNetInspector;
import com.quavatro.meelivevideo.quality.QualityAssurance;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class NetStatusReporter {

    public static final int NetStatus_syncReportSuccess  = 0;
    public static final int NetStatus_syncReportFailed = 1;

    private Timer mReportTimer;

    /**
     * True from a report() call until the next tick; while it is true, further report() calls send
     * nothing.
     */
    private Boolean mNeedReport;
    private Lock mLock;
    private long mReportStartTime;
    private long mReportEndTime;

    private static NetStatusReporter netStatusReporter;

    private EventListener mEventListener;
    private NetworkSpeedReader mNetStatusCollector;

    private NetStatusReporter(){
        MethodTracer.begin(101284);
        mReportTimer = null;
        mNeedReport = false;
        mLock = new ReentrantLock();
        mReportStartTime = 0;
        mReportEndTime = 0;
        mNetStatusCollector = new NetworkSpeedReader();
        mEventListener  = null;
        MethodTracer.end(101284);
    }

    public static NetStatusReporter getInstance ()
    {
        MethodTracer.begin(101285);
        // Not synchronized; the first call also enables the net inspector library.
        if (netStatusReporter == null) {
            netStatusReporter = new NetStatusReporter();

            InkeNetInspector.setLibraryEnable(true);
        }
        NetStatusReporter instance = netStatusReporter;
        MethodTracer.end(101285);
        return instance;
    }

    public interface EventListener  {
        void onStatusEvent(int status);
    }

    public void start()
    {
        MethodTracer.begin(101286);
        // start() does nothing while a timer exists; after finish() it can start again.
        if (mReportTimer != null) {
            MethodTracer.end(101286);
            return;
        }

        mNeedReport = false;

        mReportTimer = new Timer();
        // Runs on the Timer's own thread, first at once and then every 1000 ms.
        mReportTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                MethodTracer.begin(101279);
                if (mNetStatusCollector != null) {
                    NetworkSpeedReader.Snapshot  result = mNetStatusCollector.readSnapshot();
                    QualityAssurance.addCustomNetWorkParam(result.extentX, result.extentY, result.offsetX, result.offsetY);

                    mLock.lock();
                    if (mNeedReport) {
                        startReportNetStatusWork(false);
                        mNeedReport = false;
                    }
                    mLock.unlock();
                }
                MethodTracer.end(101279);
            }
        }, 0, 1000);

        MethodTracer.end(101286);
    }

    public boolean report(){
        MethodTracer.begin(101287);
        // Returns false before start() or after finish(); otherwise it returns true even when a
        // report was already pending and nothing was sent.
        if (mReportTimer == null) {
            MethodTracer.end(101287);
            return false;
        }

        mLock.lock();
        if (!mNeedReport) {
            mNeedReport = true;
            mReportStartTime = System.currentTimeMillis()/1000;
            startReportNetStatusWork(true);
        }
        mLock.unlock();

        MethodTracer.end(101287);
        return true;
    }

    public void finish(){
        MethodTracer.begin(101288);

        if (mReportTimer != null) {
            mReportTimer.cancel();
            mReportTimer = null;
        }

        // Cleared without taking mLock.
        mNeedReport = false;
        QualityAssurance.cleanCustomNetWorkparam();

        MethodTracer.end(101288);
    }

    public void setEventListener(EventListener listener)
    {
        mEventListener = listener;
    }

    private void startReportNetStatusWork(boolean immediatelySubmit){
        MethodTracer.begin(101289);
        mReportEndTime = System.currentTimeMillis() / 1000;
        // Status 1 marks the immediate submission from report() and 2 the one from the timer; both
        // are in seconds, so a report at t=100 sends (1, 1, 100, 100) and the following tick sends
        // (2, 1, 100, 100 or 101).
        QualityAssurance.setCustomNetWorkStatus((immediatelySubmit ? 1 : 2), 1, mReportStartTime, mReportEndTime);

        QualityAssurance.submitNetWorkStatus();

        // Only the timer-driven submission notifies the listener, on the Timer thread while mLock
        // is held.
        if (!immediatelySubmit) {
            if (mEventListener != null) {
                mEventListener.onStatusEvent(NetStatus_syncReportSuccess);
            }
        }
        MethodTracer.end(101289);
    }
}
