/*
 * Integer range from a start index spanning end items; contains checks an index against the
 * computed last index.
 */
package com.galleza.windmoon;

public class IndexRange
{
  private int end;
  private int start;
  
  public IndexRange()
  {
    this(0, 0);
  }
  
  public IndexRange(int start, int end)
  {
    this.start = start;
    this.end = end;
  }
  
  public boolean contains(int index)
  {
    MethodTrace.enter(329);
    if ((index >= getStart()) && (index <= getLast()))
    {
      MethodTrace.exit(329);
      return true;
    }
    MethodTrace.exit(329);
    return false;
  }
  
  public int getEnd()
  {
    return this.end;
  }
  
  public int getLast()
  {
    MethodTrace.enter(327);
    // end acts as a length: start 5 and end 3 give last 7, so contains accepts 5 to 7; end 0 makes
    // the range empty.
    int last = getStart() + getEnd() - 1;
    MethodTrace.exit(327);
    return last;
  }
  
  public int getStart()
  {
    return this.start;
  }
}
