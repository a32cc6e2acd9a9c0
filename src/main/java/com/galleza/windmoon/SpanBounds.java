/*
 * Mutable bounds record with public fields; length and center come from start and end alone.
 */
package com.galleza.windmoon;

public class SpanBounds
{
  public int bottom;
  public int left;
  public int offset;
  public int start;
  public int right;
  public int scale;
  public int top;
  public int end;
  
  public int getCenter()
  {
    MethodTrace.enter(97432);
    // Integer division: start 10 and end 15 give length 5 and center 12.
    int center = this.start + getLength() / 2;
    MethodTrace.exit(97432);
    return center;
  }
  
  public int getLength()
  {
    return this.end - this.start;
  }
}
