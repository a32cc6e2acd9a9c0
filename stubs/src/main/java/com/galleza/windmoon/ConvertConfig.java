// Stand-in for the Meishe SDK's conversion settings (quality level and the scaled output size),
// under the name its caller imports: plain values.
package com.galleza.windmoon;

public class ConvertConfig {
    public int level;
    public int scaleX;
    public int scaleY;
}
