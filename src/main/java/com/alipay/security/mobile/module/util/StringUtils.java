/*
 * Holds independent string helpers: null and blank checks, a map lookup with a default, a
 * control-byte test, a SHA-1 digest, a length-prefixed gzip and URL-safe Base64 codec, a
 * stack-trace formatter, and reflective reads of an Environment directory and a system property.
 * Most helpers bracket their work with MethodTrace.enter and exit using one id per method. The
 * reflective, digest and codec helpers swallow exceptions and return null, an empty string or the
 * caller's default instead of throwing. gzipBase64 and gunzipBase64 share a layout and must be
 * used as a pair.
 */
package com.alipay.security.mobile.module.util;

import android.os.Environment;
import android.util.Base64;

import com.alipay.security.mobile.module.util.crypto.StringDecoder;
import com.galleza.windmoon.MethodTrace;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Static helper methods for String objects.
 */
public final class StringUtils {

    /**
     * Reflectively invokes a static no-argument {@link Environment} method returning a File.
     * Returns null if the lookup or the call fails.
     */
    public static File getEnvironmentDir() {
        MethodTrace.enter(71241);
        Method getterMethod;
        File environmentDir;
        try
        {
            // The method name is produced by StringDecoder at run time, and getMethod finds only a
            // public method that takes no arguments.
            String methodName = new String(StringDecoder.decode(""));
            getterMethod = Environment.class.getMethod(methodName);
            try
            {
                // The target is invoked with a null receiver, so it must be static. A result that
                // is not a File fails the cast, and the outer catch then turns that into null.
                environmentDir = (File) getterMethod.invoke(null);

                MethodTrace.exit(71241);
                return environmentDir;
            }
            catch (Exception e)
            {
            }
        }
        catch (Exception e)
        {
        }

        MethodTrace.exit(71241);
        return null;
    }

    public static String stackTraceToString(Throwable throwable) {
        MethodTrace.enter(71240);
        StringWriter errors = new StringWriter();
        // printStackTrace writes the whole trace, including any chained causes, into the
        // StringWriter buffer.
        throwable.printStackTrace(new PrintWriter(errors));
        String trace = errors.toString();
        MethodTrace.exit(71240);
        return trace;
    }

    public static String mapValueOrDefault(Map<String, String> map, String key, String defaultValue) {
        MethodTrace.enter(71234);
        // A null map and a key that maps to null both yield defaultValue.
        if (map == null) {
            MethodTrace.exit(71234);
            return defaultValue;
        }
        String value = map.get(key);
        MethodTrace.exit(71234);
        return value == null ? defaultValue : value;
    }

    public static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    public static boolean isBlank(String s) {
        MethodTrace.enter(71235);
        if (s == null || s.length() == 0) {
            MethodTrace.exit(71235);
            return true;
        }
        int l = s.length();
        for (int i = 0; i < l; i++) {
            if (!Character.isWhitespace(s.charAt(i))) {
                MethodTrace.exit(71235);
                return false;
            }
        }
        MethodTrace.exit(71235);
        return true;
    }

    public static boolean isNotBlank(String s) {
        MethodTrace.enter(71236);
        boolean notBlank = !isBlank(s);
        MethodTrace.exit(71236);
        return notBlank;
    }

    public static boolean isPrintable(String s) {
        MethodTrace.enter(71237);
        // Bytes come from the platform default charset and are signed. The test rejects 0–31 and
        // 127, so "a\tb" fails on tab (9), while bytes of 128–255 read as negative and pass. A
        // null string throws before the exit trace runs.
        byte[] bytes = s.getBytes();
        for (byte b : bytes) {
            if ((b >= 0 && b <= 31) || b >= 127) {
                MethodTrace.exit(71237);
                return false;
            }
        }
        MethodTrace.exit(71237);
        return true;
    }

    public static boolean equalsSafe(String first, String second) {
        MethodTrace.enter(71238);
        // Two nulls are equal, and a null compared with a non-null string is not.
        boolean equal = first == null ? second == null : first.equals(second);
        MethodTrace.exit(71238);
        return equal;
    }

    public static String sha1Hex(String value) {
        MethodTrace.enter(71239);
        try {
            // Null, empty and all-whitespace input all return null without computing a digest.
            if (isBlank(value)) {
                MethodTrace.exit(71239);
                return null;
            }
            // SHA-1 yields a 20-byte digest. The loop below passes each byte through String.format
            // and appends the result.
            MessageDigest mDigest = MessageDigest.getInstance("SHA-1");
            mDigest.update(value.getBytes("UTF-8"));
            byte byteData[] = mDigest.digest();
            StringBuilder hexString = new StringBuilder();
            for (int i = 0; i < byteData.length; i++) {
                hexString.append(String.format("", byteData[i]));
            }
            String hex = hexString.toString();
            MethodTrace.exit(71239);
            return hex;
        } catch (Exception e) {
        }
        MethodTrace.exit(71239);
        return null;
    }

    public static String gzipBase64(String data) {
        MethodTrace.enter(71242);
        try {
            // The 4-byte little-endian prefix holds data.length(), which is a count of chars, not
            // UTF-8 bytes. For example, "héllo" stores 5 although it encodes to 6 bytes.
            // gunzipBase64 skips this prefix without reading it.
            byte[] size = ByteBuffer.allocate(Integer.SIZE / Byte.SIZE)
                    .order(ByteOrder.LITTLE_ENDIAN).putInt(data.length()).array();
            ByteArrayOutputStream baos = new ByteArrayOutputStream(data.length());
            GZIPOutputStream gout = new GZIPOutputStream(baos);
            gout.write(data.getBytes("UTF-8"));
            // Closing the gzip stream writes the gzip trailer into baos; reading baos before this
            // would give an incomplete stream.
            gout.close();
            baos.close();
            // length prefix followed by the compressed data
            byte[] cdata = new byte[size.length + baos.toByteArray().length];
            System.arraycopy(size, 0, cdata, 0, size.length);
            System.arraycopy(baos.toByteArray(), 0, cdata, size.length, baos.toByteArray().length);
            // Android's URL_SAFE flag uses '-' and '_' instead of '+' and '/'. Without NO_WRAP,
            // the output also contains line breaks, which Base64.decode accepts.
            String encoded = Base64.encodeToString(cdata, Base64.URL_SAFE);
            MethodTrace.exit(71242);
            return encoded;
        } catch (Exception e) {
        }
        MethodTrace.exit(71242);
        return "";
    }

    public static String gunzipBase64(String encoded) {
        MethodTrace.enter(71243);
        // Null or blank input returns an empty string before any decoding is attempted.
        if (StringUtils.isBlank(encoded)) {
            MethodTrace.exit(71243);
            return "";
        }
        String rs = "";
        try {
            byte[] cdata = Base64.decode(encoded, Base64.URL_SAFE);
            // skip the 4-byte length prefix that gzipBase64 writes before the compressed data
            ByteArrayInputStream bin = new ByteArrayInputStream(cdata, 4, cdata.length - 4);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            GZIPInputStream gin = new GZIPInputStream(bin);

            byte[] buf = new byte[1024];
            int bytes;
            // Reads 1024-byte chunks until the gzip stream reports -1 at its end.
            for (; ; ) {
                bytes = gin.read(buf, 0, 1024);
                if (bytes != -1) baos.write(buf, 0, bytes);
                else break;
            }
            gin.close();
            byte[] text = baos.toByteArray();
            baos.flush();
            baos.close();
            bin.close();

            // The decompressed bytes are decoded as UTF-8, which matches the encoding gzipBase64
            // used.
            rs = new String(text, "UTF-8");
        } catch (Exception e) {
        }
        MethodTrace.exit(71243);
        return rs;
    }

    public static String getSystemProperty(String propName, String defaultValue) {
        MethodTrace.enter(71244);
        try {
            // another reflection...
            Class<?> systemPropertyClass = Class.forName("android.os.SystemProperties");
            Method getMethod = systemPropertyClass.getMethod("get", new Class<?>[]{String.class, String.class});
            defaultValue = (String)(getMethod.invoke(null, new Object[]{propName, defaultValue}));
        } catch (Exception e) {
        }
        MethodTrace.exit(71244);
        return defaultValue;
    }
}
