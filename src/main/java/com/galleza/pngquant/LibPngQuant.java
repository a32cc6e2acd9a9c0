/*
 * Checks an input and an output PNG file, runs the native quantizer on their absolute paths and
 * returns its boolean result. The validation and MethodTrace bookkeeping match the JPEG
 * transcoder: each throw and the final return call exit with the entry id. On success it also logs
 * the file sizes and the elapsed time. The static initializer loads the native library before any
 * call.
 */
package com.galleza.pngquant;

import android.util.Log;

import com.galleza.windmoon.MethodTrace;

import java.io.File;

public class LibPngQuant
{
	public static boolean quantizeFile(File inputFile, File outputFile)
    {
        MethodTrace.enter(30396);
		if (inputFile == null)
        {
		    NullPointerException e = new NullPointerException("input file can not be Null.");
		    MethodTrace.exit(30396);
			throw e;
		}
		
		if (!inputFile.exists() || inputFile.length() <= 0)
        {
		    IllegalArgumentException e = new IllegalArgumentException("input file is not exists or length <= 0.");
		    MethodTrace.exit(30396);
			throw e;
		}
		
		if (outputFile == null)
        {
		    NullPointerException e = new NullPointerException("output file can not be NULL.");
		    MethodTrace.exit(30396);
			throw e;
		}
		
		if (outputFile.exists())
        {
			outputFile.delete();
		}

		String input = inputFile.getAbsolutePath();
		String output = outputFile.getAbsolutePath();
		// The start time is taken just before the native call, so the logged time covers only that
		// call.
		long startTime = System.currentTimeMillis();
		boolean result = nativePngQuantFile(input, output);
		// Logs only on success. For example, a 40000-byte input, a 12000-byte output and 85 ms
		// give "input=40000, output=12000, time=85".
		if ( result ) {
			Log.d("LibPngQuant", "input="+inputFile.length()
					+", output="+outputFile.length()
					+", time="+(System.currentTimeMillis() - startTime));
		}
        MethodTrace.exit(30396);
        return result;
	}
	
	private static native boolean nativePngQuantFile(String input, String output);
	
	static {
        MethodTrace.enter(30398);
		System.loadLibrary("j6f2ae");
        MethodTrace.exit(30398);
	}
}
