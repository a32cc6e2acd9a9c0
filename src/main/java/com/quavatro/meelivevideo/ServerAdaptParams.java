package com.quavatro.meelivevideo;

/**
 * The server's device adaptation reply for this phone's CPU: dm_error 0 with the preview size,
 * colour format and beauty / hardware codec flags that AdaptFeature applies.
 */
public class ServerAdaptParams {
    private int dm_error;
    private CpuInfo info;

    public int getDm_error() {
        return dm_error;
    }

    public CpuInfo getInfo() {
        return info;
    }

    public static class CpuInfo {
        private int preview_size;
        private int color_format;
        private int beauty_flag;
        private int hw_encoder_flag;
        private int hw_decoder_flag;

        public int getPreview_size() {
            return preview_size;
        }

        public int getColor_format() {
            return color_format;
        }

        public int getBeauty_flag() {
            return beauty_flag;
        }

        public int getHw_encoder_flag() {
            return hw_encoder_flag;
        }

        public int getHw_decoder_flag() {
            return hw_decoder_flag;
        }
    }
}
