/*
 * Helpers around an AccessibilityRecord: static methods apply version-guarded setters to a record
 * passed in, while a wrapper instance holds one record and forwards its setters to it. Equality
 * and hashing of wrappers go to the wrapped record, so two wrappers around equal records compare
 * equal.
 */
package com.galleza.windmoon;

import android.os.Build;
import android.view.View;
import android.view.accessibility.AccessibilityRecord;

public class AccessibilityRecordWrapper
{
  /**
   * Null when the constructor receives null; hashCode and equals handle that, but the forwarding
   * setters would throw NullPointerException.
   */
  private final AccessibilityRecord accessibilityRecord;
  
  @Deprecated
  public AccessibilityRecordWrapper(Object record)
  {
    MethodTrace.enter(61882);
    // The cast throws ClassCastException for any non-null argument that is not an
    // AccessibilityRecord.
    this.accessibilityRecord = ((AccessibilityRecord)record);
    MethodTrace.exit(61882);
  }
  
  @Deprecated
  public static AccessibilityRecordWrapper obtain()
  {
    MethodTrace.enter(61884);
    AccessibilityRecordWrapper wrapper = new AccessibilityRecordWrapper(AccessibilityRecord.obtain());
    MethodTrace.exit(61884);
    return wrapper;
  }
  
  public static void setSource(AccessibilityRecord record, View root, int virtualDescendantId)
  {
    MethodTrace.enter(61887);
    // Before JELLY_BEAN the source is not set at all and no error is raised, so callers cannot
    // rely on it on older devices.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      record.setSource(root, virtualDescendantId);
    }
    MethodTrace.exit(61887);
  }
  
  @Deprecated
  public void setScrollable(boolean scrollable)
  {
    MethodTrace.enter(61901);
    this.accessibilityRecord.setScrollable(scrollable);
    MethodTrace.exit(61901);
  }
  
  @Deprecated
  public void setItemCount(int itemCount)
  {
    MethodTrace.enter(61904);
    this.accessibilityRecord.setItemCount(itemCount);
    MethodTrace.exit(61904);
  }
  
  @Deprecated
  public void setFromIndex(int fromIndex)
  {
    MethodTrace.enter(61909);
    this.accessibilityRecord.setFromIndex(fromIndex);
    MethodTrace.exit(61909);
  }
  
  @Deprecated
  public void setToIndex(int toIndex)
  {
    MethodTrace.enter(61911);
    this.accessibilityRecord.setToIndex(toIndex);
    MethodTrace.exit(61911);
  }
  
  public static void setMaxScrollX(AccessibilityRecord record, int maxScrollX)
  {
    MethodTrace.enter(61923);
    // setMaxScrollX exists only from ICE_CREAM_SANDWICH_MR1; on earlier platforms the value is
    // silently dropped.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
      record.setMaxScrollX(maxScrollX);
    }
    MethodTrace.exit(61923);
  }
  
  public static void setMaxScrollY(AccessibilityRecord record, int maxScrollY)
  {
    MethodTrace.enter(61927);
    // Same guard and behaviour as setMaxScrollX.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
      record.setMaxScrollY(maxScrollY);
    }
    MethodTrace.exit(61927);
  }
  
  @Deprecated
  public int hashCode()
  {
    MethodTrace.enter(61947);
    // A wrapper around null hashes to 0, matching equals, where two null-holding wrappers are
    // equal.
    int hash = this.accessibilityRecord == null ? 0 : this.accessibilityRecord.hashCode();
    MethodTrace.exit(61947);
    return hash;
  }
  
  @Deprecated
  public boolean equals(Object other)
  {
    MethodTrace.enter(61948);
    if (this == other)
    {
      MethodTrace.exit(61948);
      return true;
    }
    if (!(other instanceof AccessibilityRecordWrapper))
    {
      MethodTrace.exit(61948);
      return false;
    }
    other = (AccessibilityRecordWrapper)other;
    // Null-safe comparison: equal when both records are null, or when the records' own equals
    // agrees.
    if (this.accessibilityRecord == null)
    {
      if (((AccessibilityRecordWrapper)other).accessibilityRecord != null)
      {
        MethodTrace.exit(61948);
        return false;
      }
    }
    else if (!this.accessibilityRecord.equals(((AccessibilityRecordWrapper)other).accessibilityRecord))
    {
      MethodTrace.exit(61948);
      return false;
    }
    MethodTrace.exit(61948);
    return true;
  }
}
