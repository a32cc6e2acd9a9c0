/*
 * Reads a text file under a directory as UTF-8 and returns its lines joined with the line breaks
 * removed. A missing file gives null, and a read error gives whatever text was gathered before it.
 */
package com.alipay.security.mobile.module.util;

import com.galleza.windmoon.MethodTrace;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Static helper methods for File object.
 */
public final class FileUtils {

    public static String readFileText(String dir, String filename) {
        MethodTrace.enter(71257);
        StringBuilder sb = new StringBuilder();
        BufferedReader ir = null;
        try
        {
            File file = new File(dir, filename);
            // Returning here still runs the finally block, so the exit trace is recorded even for
            // a missing file.
            if (!file.exists()) return null;
            ir = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            String line;
            while ((line = ir.readLine()) != null)
            {
                // readLine strips line terminators, so a file holding "a\nb" comes back as "ab".
                sb.append(line);
            }
        }
        catch (IOException e)
        {
            // file not found OR read/write failed.
        }
        finally
        {
            // ir stays null when the file is missing or the stream could not be opened, so there
            // is nothing to close.
            if (ir != null)
            {
                try
                {
                    ir.close();
                }
                catch (Throwable t)
                {
                    // close failed. ignored.
                }
            }
            MethodTrace.exit(71257);
        }

        return sb.toString();
    }
}
