// Stand-in for com.quavatro.meelivevideo.quality.QualityAssurancePoly of the project's video engine (meelivevideo), whose native quality reporting is not in the first commit:
// one stream's quality reporter; no push has been measured, so the push info is empty, and nothing given to it is collected or submitted.
package com.quavatro.meelivevideo.quality;

public class QualityAssurancePoly {
    public String getMediaSdkPushInfo() {
        return "";
    }

    public void changeLogType(int type) {
    }

    public void changeLiveInfoLogType(int type, String liveInfo) {
    }

    public void setCustomStreamId(String streamId, String userId) {
    }

    public void setStreamURL(boolean isPush, String url, String ip, String extra, boolean isRetry) {
    }

    public void setSlot(String slot) {
    }

    public void setAudioLive(boolean audioLive) {
    }

    public void setLiveStreamType(int type) {
    }

    public void setCameraPermission(boolean granted) {
    }

    public void setVideoBitrate(int kbps) {
    }

    public void setVideoFrameRate(int fps) {
    }

    public void setCaptureFrameRate(int fps) {
    }

    public void setAudioEncodeBitrate(int kbps) {
    }

    public void setSendBytesPerSecond(int bytes) {
    }

    public void setCustomJsonString(String json) {
    }

    public void setKronosPubInfo(String json) {
    }

    public void setKronosPlayInfo(String json) {
    }

    public void setStreamBitrate(int audioKbps, int videoKbps) {
    }

    public void setP2PTimeInterval(int ms) {
    }

    public void setInteruption() {
    }

    public void setContinue() {
    }

    public void setVideoInteruption() {
    }

    public void setVideoContinue() {
    }

    public void submitInitStreamLog() {
    }

    public void setLiveInfoPostStop() {
    }

    public void _release() {
    }
}
