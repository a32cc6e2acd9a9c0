package com.galleza.soulmatch;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Drive fixture (not part of the app): the operator's accompaniment for a voice card script, an 8 s
 * 440 Hz tone as a WAV file (16-bit mono, 22050 Hz), put on the stand-in server at
 * /files/accompany.wav, as the operator uploads a script's music. A drive script calls
 * `eval com.galleza.soulmatch.OperatorAccompany upload` and names the URL it prints in the script's
 * accompany_url.
 */
public final class OperatorAccompany {

    public static String upload() throws Exception {
        int rate = 22050, frames = rate * 8;
        ByteBuffer wav = ByteBuffer.allocate(44 + frames * 2).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + frames * 2).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(frames * 2);
        for (int i = 0; i < frames; i++) {
            wav.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / rate)));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18090/files/accompany.wav").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(wav.array());
        }
        return c.getResponseCode() + " http://127.0.0.1:18080/files/accompany.wav";
    }
}
