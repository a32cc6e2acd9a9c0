/*
 * Fans out each IjkVideoView.K0 callback to every listener in the inherited registry, so a single
 * object can stand in for many on the video view. Each method forwards its call and argument
 * unchanged, in the registry's iteration order.
 */
package com.galleza.windmoon;

import www.powersmarttv.com.ijkvideoview.IjkVideoView;

public class PlayerEventDispatcher extends ListenerRegistry<IjkVideoView.K0> implements IjkVideoView.K0 {


    @Override
    public void kM(int i) {
        Trace.enter(119776);
        // An exception thrown by one listener stops delivery to the listeners after it.
        for (IjkVideoView.K0 listener : listeners) {
            listener.kM(i);
        }
        Trace.exit(119776);

    }

    @Override
    public void XI() {
        Trace.enter(119770);
        for (IjkVideoView.K0 listener : listeners) {
            listener.XI();
        }
        Trace.exit(119770);
    }

    @Override
    public void kM() {
        Trace.enter(119780);
        for (IjkVideoView.K0 listener : listeners) {
            listener.kM();
        }
        Trace.exit(119780);
    }

    @Override
    public void K0() {
        Trace.enter(119774);
        for (IjkVideoView.K0 listener : listeners) {
            listener.K0();
        }
        Trace.exit(119774);
    }

    @Override
    public void handleMessage() {
        Trace.enter(119778);
        for (IjkVideoView.K0 listener : listeners) {
            listener.handleMessage();
        }
        Trace.exit(119778);
    }
}
