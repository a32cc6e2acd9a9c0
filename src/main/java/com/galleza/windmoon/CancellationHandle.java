/*
 * Read-only view of a bolts CancellationTokenSource: it reports whether cancellation was requested
 * and prints that flag, without giving callers the source itself.
 */
package com.galleza.windmoon;

import java.util.Locale;

public class CancellationHandle
{
  /**
   * Must be non-null; both methods dereference it.
   */
  private final bolts.CancellationTokenSource presenter;
  
  public CancellationHandle(bolts.CancellationTokenSource presenter)
  {
    this.presenter = presenter;
  }
  
  public boolean isCancellationRequested()
  {
    MethodTrace.enter(39388);
    boolean requested = this.presenter.isCancellationRequested();
    MethodTrace.exit(39388);
    return requested;
  }
  
  public String toString()
  {
    MethodTrace.enter(39391);
    // Locale.US fixes the formatting, giving text like
    // "com.galleza.windmoon.CancellationHandle@1b6d3586[cancellationRequested=false]".
    String text = String.format(Locale.US, "%s@%s[cancellationRequested=%s]", new Object[] { getClass().getName(), Integer.toHexString(hashCode()), Boolean.toString(this.presenter.isCancellationRequested()) });
    MethodTrace.exit(39391);
    return text;
  }
}
