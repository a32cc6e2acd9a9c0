/*
 * Checks an input and an output file, then hands their absolute paths to a native routine and
 * returns its boolean result. The native library is loaded once in the static initializer, before
 * any native call can run. Every exit path, including each throw, calls MethodTrace.exit with the
 * same id that was passed to enter.
 */
package com.galleza.jpegturbo;

import com.galleza.windmoon.MethodTrace;

import java.io.File;

public class LibJpegTurbo
{

	public static boolean transcodeFile(File inputFile, File outputFile)
    {
		MethodTrace.enter(89086);
		if (inputFile == null)
        {
		    NullPointerException e = new NullPointerException("input file can not be Null.");
		    MethodTrace.exit(89086);
			throw e;
		}
		
		// A missing or zero-length input is rejected before the native code is reached.
		if (!inputFile.exists() || inputFile.length() <= 0)
        {
		    IllegalArgumentException e = new IllegalArgumentException("input file is not exists or length <= 0.");
		    MethodTrace.exit(89086);
			throw e;
		}
		
		if (outputFile == null)
        {
		    NullPointerException e = new NullPointerException("output file can not be NULL.");
		    MethodTrace.exit(89086);
			throw e;
		}
		
		// Any existing output is deleted first, so the native routine starts from a fresh file.
		if (outputFile.exists())
        {
			outputFile.delete();
		}

		String input = inputFile.getAbsolutePath();
		String output = outputFile.getAbsolutePath();

		boolean result = nativeJpegTurboFile(input, output);

        MethodTrace.exit(89086);
        return result;
	}

	private static native boolean nativeJpegTurboFile(String input, String output);

	static
    {
		MethodTrace.enter(89087);
	    System.loadLibrary("h9302a");
        MethodTrace.exit(89087);
	}
}
