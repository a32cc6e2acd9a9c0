/*
 * Sets up GL drawing data on each construction: a list of default handle maps for two shader
 * programs, and three direct float buffers holding vertex positions, unrotated texture coordinates
 * and a rotated variant, each rewound to position 0 so it can be read from the start.
 */
package com.galleza.windmoon;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;

import sensetime.glutils.TextureRotationUtil;

public class GlTextureBuffers {

    /**
     * Holds one map per program, each starting with program 0 and every attribute location at -1.
     */
    private ArrayList<HashMap<String, Integer>> handleMaps;
    private final FloatBuffer cubeBuffer;
    private final FloatBuffer textureBuffer;
    private final FloatBuffer rotatedBuffer;

    {
        MethodTracer.begin(109745);
        handleMaps = new ArrayList<HashMap<String, Integer>>(2) {
            {
                MethodTracer.begin(109744);
                // default program and attribute handles for two shader programs
                for (int i = 0; i < 2; i++) {
                    HashMap<String, Integer> map = new HashMap<>();
                    map.put("program", 0);
                    map.put("position", -1);
                    map.put("inputImageTexture", -1);
                    map.put("inputTextureCoordinate", -1);
                    add(map);
                }
                MethodTracer.end(109744);
            }
        };

        float cubeData[] = TextureRotationUtil.CUBE;
        // Each float takes four bytes; the buffer is direct and in native byte order, and put
        // advances the position, so it is reset to 0 afterwards.
        cubeBuffer = ByteBuffer.allocateDirect(cubeData.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        ((Buffer) cubeBuffer.put(cubeData)).position(0);

        float textureData[] = TextureRotationUtil.TEXTURE_NO_ROTATION;
        textureBuffer = ByteBuffer.allocateDirect(textureData.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        ((Buffer) textureBuffer.put(textureData)).position(0);

        // Sized from the unrotated texture array, so getRotation must return no more floats than
        // that array holds or put overflows.
        rotatedBuffer = ByteBuffer.allocateDirect(textureData.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        ((Buffer) rotatedBuffer.put(TextureRotationUtil.getRotation(0, false, true))).position(0);
        MethodTracer.end(109745);
    }
}
