/*
 * Wraps a VolumeCallback in an android.media.VolumeProvider so that volume requests reach it.
 * Set-to requests pass the absolute volume to setVolume, and adjust requests pass the direction to
 * adjustVolume. The provider is returned typed as Object.
 */
package com.galleza.windmoon;

import android.media.VolumeProvider;

class VolumeProviderFactory {
    public interface VolumeCallback {
        void setVolume(int volume);

        void adjustVolume(int i);
    }

    /**
     * volumeControl, maxVolume and currentVolume go unchanged to the VolumeProvider constructor,
     * and callback must be non-null because neither override checks it.
     */
    public static Object createVolumeProvider(int volumeControl, int maxVolume, int currentVolume, final VolumeCallback callback) {
        MethodBeat.enter(38112);
        VolumeProvider volumeProvider = new VolumeProvider(volumeControl, maxVolume, currentVolume) {
            @Override
            public void onSetVolumeTo(int volume) {
                MethodBeat.enter(38055);
                callback.setVolume(volume);
                MethodBeat.exit(38055);
            }

            @Override
            public void onAdjustVolume(int direction) {
                MethodBeat.enter(38056);
                callback.adjustVolume(direction);
                MethodBeat.exit(38056);
            }
        };
        MethodBeat.exit(38112);
        return volumeProvider;
    }
}
