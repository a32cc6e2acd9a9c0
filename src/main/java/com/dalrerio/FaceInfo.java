/*
 * Java holder for one detected face, whose score, box, points, Euler angles and eye distance come
 * from the native library in FaceDetect's get_multi_faces results; the arrays stay null until
 * native code fills them.
 */
package com.dalrerio;

import com.galleza.windmoon.TraceClassLoader;

public class FaceInfo {
    
    private long ptr; // used to native object

    public int face_id_;
    public float face_score_;
    public float[] face_box_;   //face box
    public float[] face_pts_;   //face points set
    public float eulers_[];         // pitch, yaw, roll
    public float eye_distance_;     // eye distance

    public FaceInfo(){
        TraceClassLoader.enterMethod(119901);
        ptr = 0;
        face_id_ = 0;
        face_score_ = 0;
        eye_distance_ = 0;
        eulers_ = null;
        face_box_ = null;
        face_pts_ = null;

        // initialize runs after every field has been reset, so ptr is zero when native code first
        // sees it.
        initialize();
        TraceClassLoader.exitMethod(119901);
    }

    @Override
    protected native void finalize() throws Throwable;

    protected native void initialize();
}
