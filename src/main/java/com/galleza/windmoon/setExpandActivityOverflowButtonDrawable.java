/*
 * An IInterface for handing DataBuffer objects across a binder; sendBuffer also takes a
 * setActivityChooserModel listener, and queueBuffer does not.
 */
package com.galleza.windmoon;

import android.os.IInterface;
import android.os.RemoteException;

import cn.asus.push.DataBuffer;

/**
 * Defines a service interface for push-related messages.
 *
 */
public interface setExpandActivityOverflowButtonDrawable extends IInterface {

    void sendBuffer(DataBuffer dataBuffer, setActivityChooserModel listener) throws RemoteException;	
    void queueBuffer(DataBuffer dataBuffer) throws RemoteException;
}
