// Stand-in for MagicIndicator's PositionData (net.lucode.hackware.magicindicator.buildins.commonnavigator.model,
// not served here) under the name its callers use: a tab's outer bounds (start, limit, end, offset)
// and content bounds (pivot, count, position, padding).
package com.galleza.windmoon;

public class IndicatorPosition {
    public int start;
    public int limit;
    public int end;
    public int offset;
    public int pivot;
    public int count;
    public int position;
    public int padding;

    public int getLength() {
        return end - start;
    }
}
