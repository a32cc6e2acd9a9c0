package com.galleza.soulmatch;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Drive fixture (not part of the app): a small PNG portrait (a disc of the colour given, e.g. #E0507A, on white)
 * put on the stand-in server at /files/NAME, as another phone uploads its user's picture. A drive script calls
 * `call com.galleza.soulmatch.ServerPicture upload a.png #E0507A` and names the URL it prints as a portrait.
 */
public final class ServerPicture {

    public static String upload(String name, String color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor(color));
        new Canvas(bitmap).drawCircle(48, 48, 40, paint);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18090/files/" + name).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "image/png");
        try (OutputStream out = c.getOutputStream()) {
            out.write(png.toByteArray());
        }
        return c.getResponseCode() + " http://127.0.0.1:18080/files/" + name + " (" + png.size() + " bytes)";
    }
}
