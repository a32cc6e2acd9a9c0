package com.quavatro.meelivevideo.zego;

/**
 * The Zego session of an audio and video live room. It is the audio room's session: initSDK with
 * environment 2 sets the video encoding, and a preview view publishes the camera.
 */
class AVLiveImpl extends AudioLiveImpl {
}
