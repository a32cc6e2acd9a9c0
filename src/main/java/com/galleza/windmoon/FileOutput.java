/*
 * Contract for a writable file target with positioned writes: callers can seek, resize, write byte
 * ranges, flush and close. A nested FileOpener creates such targets from a Context, a Uri and a
 * mode, and reports its readiness through isReady.
 */
package com.galleza.windmoon;

import android.content.Context;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;

public abstract interface FileOutput
{
  public abstract void close()
    throws IOException;
  
  public abstract void flush()
    throws IOException;
  
  public static abstract interface FileOpener
  {
    public abstract boolean isReady();
    
    public abstract FileOutput openFile(Context context, Uri uri, int mode)
      throws FileNotFoundException;
  }
  
  public abstract void seek(long position)
    throws IOException;
  
  public abstract void setLength(long length)
    throws IOException;
  
  public abstract void write(byte[] buffer, int offset, int count)
    throws IOException;
}
