/*
 * Gson data holder for a QR code reply that maps the JSON key qr_code_url onto qrCodeUrl; message
 * defaults to an empty string.
 */
package com.galleza.windmoon;

import com.google.gson.annotations.SerializedName;

public class QrCodeResponse{

    public static class Data {
        public String message = "";
        @SerializedName("qr_code_url")
        public String qrCodeUrl;
    }

}
