/* Stand-in for Fresco's native libraries (imagepipeline, native-filters, native-imagetranscoder) that its Java code loads by name:
 * NativeMemoryChunk's memory (allocate, free, copies to and from arrays, memcpy, read a byte) in the process's heap,
 * Bitmaps' pin (nothing to pin: a JVM bitmap's pixels never move) and copy, and NativeBlurFilter's iterative box
 * blur and NativeRoundingFilter's circle and rounded corners on the bitmap's pixels, read and written through
 * Bitmap.getPixels/setPixels (the JVM has no AndroidBitmap_lockPixels), and NativeJpegTranscoder's resize and rotation
 * of a JPEG. Decoding itself stays with the platform decoder that Fresco's Java code calls. */
#include <jni.h>
#include <stdlib.h>
#include <stdint.h>
#include <string.h>

/* com.facebook.imagepipeline.memory.NativeMemoryChunk */

JNIEXPORT jlong JNICALL Java_com_facebook_imagepipeline_memory_NativeMemoryChunk_nativeAllocate(JNIEnv *env, jclass c, jint size) {
  void *p = malloc(size > 0 ? size : 1);
  if (!p) (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/OutOfMemoryError"), "could not allocate memory");
  return (jlong) (intptr_t) p;
}

JNIEXPORT void JNICALL Java_com_facebook_imagepipeline_memory_NativeMemoryChunk_nativeFree(JNIEnv *env, jclass c, jlong address) {
  free((void *) (intptr_t) address);
}

JNIEXPORT void JNICALL Java_com_facebook_imagepipeline_memory_NativeMemoryChunk_nativeCopyToByteArray(JNIEnv *env, jclass c, jlong address, jbyteArray array, jint offset, jint count) {
  (*env)->SetByteArrayRegion(env, array, offset, count, (const jbyte *) (intptr_t) address);
}

JNIEXPORT void JNICALL Java_com_facebook_imagepipeline_memory_NativeMemoryChunk_nativeCopyFromByteArray(JNIEnv *env, jclass c, jlong address, jbyteArray array, jint offset, jint count) {
  (*env)->GetByteArrayRegion(env, array, offset, count, (jbyte *) (intptr_t) address);
}

JNIEXPORT void JNICALL Java_com_facebook_imagepipeline_memory_NativeMemoryChunk_nativeMemcpy(JNIEnv *env, jclass c, jlong dst, jlong src, jint count) {
  memmove((void *) (intptr_t) dst, (const void *) (intptr_t) src, count);
}

JNIEXPORT jbyte JNICALL Java_com_facebook_imagepipeline_memory_NativeMemoryChunk_nativeReadByte(JNIEnv *env, jclass c, jlong address) {
  return *(const jbyte *) (intptr_t) address;
}

/* A bitmap's pixels as ARGB ints, through its own Java methods. */

static jint bitmap_int(JNIEnv *env, jobject bitmap, const char *name) {
  jclass k = (*env)->GetObjectClass(env, bitmap);
  return (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, k, name, "()I"));
}

static jint *get_pixels(JNIEnv *env, jobject bitmap, jint w, jint h, jintArray *array) {
  jclass k = (*env)->GetObjectClass(env, bitmap);
  *array = (*env)->NewIntArray(env, w * h);
  if (!*array) return NULL;
  (*env)->CallVoidMethod(env, bitmap, (*env)->GetMethodID(env, k, "getPixels", "([IIIIIII)V"), *array, 0, w, 0, 0, w, h);
  if ((*env)->ExceptionCheck(env)) return NULL;
  return (*env)->GetIntArrayElements(env, *array, NULL);
}

static void set_pixels(JNIEnv *env, jobject bitmap, jint w, jint h, jintArray array, jint *pixels) {
  jclass k = (*env)->GetObjectClass(env, bitmap);
  (*env)->ReleaseIntArrayElements(env, array, pixels, 0);
  (*env)->CallVoidMethod(env, bitmap, (*env)->GetMethodID(env, k, "setPixels", "([IIIIIII)V"), array, 0, w, 0, 0, w, h);
}

/* com.facebook.imagepipeline.nativecode.Bitmaps */

JNIEXPORT void JNICALL Java_com_facebook_imagepipeline_nativecode_Bitmaps_nativePinBitmap(JNIEnv *env, jclass c, jobject bitmap) {
}

JNIEXPORT void JNICALL Java_com_facebook_imagepipeline_nativecode_Bitmaps_nativeCopyBitmap(JNIEnv *env, jclass c, jobject dest, jint destStride, jobject src, jint srcStride, jint rows) {
  jint w = bitmap_int(env, src, "getWidth");
  jint dw = bitmap_int(env, dest, "getWidth");
  if (dw < w) w = dw;
  jintArray array;
  jint *pixels = get_pixels(env, src, w, rows, &array);
  if (pixels) set_pixels(env, dest, w, rows, array, pixels);
}

/* com.facebook.imagepipeline.nativecode.NativeBlurFilter: each iteration a horizontal then a vertical box blur
 * of the given radius, edges clamped. */

static void box_blur(jint *p, jint *tmp, int n, int step, int count, int lineStep, int radius) {
  for (int line = 0; line < count; line++) {
    jint *in = p + line * lineStep;
    for (int i = 0; i < n; i++) {
      int sum[4] = {0, 0, 0, 0};
      for (int k = -radius; k <= radius; k++) {
        int j = i + k < 0 ? 0 : i + k >= n ? n - 1 : i + k;
        unsigned v = (unsigned) in[j * step];
        for (int ch = 0; ch < 4; ch++) sum[ch] += (v >> (ch * 8)) & 0xff;
      }
      unsigned out = 0;
      for (int ch = 0; ch < 4; ch++) out |= (unsigned) (sum[ch] / (2 * radius + 1)) << (ch * 8);
      tmp[i] = (jint) out;
    }
    for (int i = 0; i < n; i++) in[i * step] = tmp[i];
  }
}

JNIEXPORT void JNICALL Java_com_facebook_imagepipeline_nativecode_NativeBlurFilter_nativeIterativeBoxBlur(JNIEnv *env, jclass c, jobject bitmap, jint iterations, jint radius) {
  jint w = bitmap_int(env, bitmap, "getWidth"), h = bitmap_int(env, bitmap, "getHeight");
  jintArray array;
  jint *pixels = get_pixels(env, bitmap, w, h, &array);
  if (!pixels) return;
  jint *tmp = malloc(sizeof(jint) * (w > h ? w : h));
  for (int it = 0; it < iterations; it++) {
    box_blur(pixels, tmp, w, 1, h, w, radius);
    box_blur(pixels, tmp, h, w, w, 1, radius);
  }
  free(tmp);
  set_pixels(env, bitmap, w, h, array, pixels);
}

/* com.facebook.imagepipeline.nativecode.NativeRoundingFilter: pixels outside the circle (or the rounded corners)
 * become transparent; the border is drawn in its colour. */

static void round_bitmap(JNIEnv *env, jobject bitmap, int tl, int tr, int br, int bl, int circle, int borderColor, int borderWidth) {
  jint w = bitmap_int(env, bitmap, "getWidth"), h = bitmap_int(env, bitmap, "getHeight");
  jintArray array;
  jint *pixels = get_pixels(env, bitmap, w, h, &array);
  if (!pixels) return;
  for (int y = 0; y < h; y++) {
    for (int x = 0; x < w; x++) {
      double px = x + 0.5, py = y + 0.5, cx, cy, r;
      if (circle) {
        r = (w < h ? w : h) / 2.0; cx = w / 2.0; cy = h / 2.0;
      } else {
        if (px < tl && py < tl) { r = tl; cx = tl; cy = tl; }
        else if (px > w - tr && py < tr) { r = tr; cx = w - tr; cy = tr; }
        else if (px > w - br && py > h - br) { r = br; cx = w - br; cy = h - br; }
        else if (px < bl && py > h - bl) { r = bl; cx = bl; cy = h - bl; }
        else continue;
      }
      double d2 = (px - cx) * (px - cx) + (py - cy) * (py - cy);
      if (d2 > r * r) pixels[y * w + x] = 0;
      else if (borderWidth > 0 && d2 > (r - borderWidth) * (r - borderWidth)) pixels[y * w + x] = borderColor;
    }
  }
  set_pixels(env, bitmap, w, h, array, pixels);
}

JNIEXPORT void JNICALL Java_com_facebook_imagepipeline_nativecode_NativeRoundingFilter_nativeToCircleFilter(JNIEnv *env, jclass c, jobject bitmap, jboolean antiAliased) {
  round_bitmap(env, bitmap, 0, 0, 0, 0, 1, 0, 0);
}

JNIEXPORT void JNICALL Java_com_facebook_imagepipeline_nativecode_NativeRoundingFilter_nativeToCircleFastFilter(JNIEnv *env, jclass c, jobject bitmap, jboolean antiAliased) {
  round_bitmap(env, bitmap, 0, 0, 0, 0, 1, 0, 0);
}

JNIEXPORT void JNICALL Java_com_facebook_imagepipeline_nativecode_NativeRoundingFilter_nativeToCircleWithBorderFilter(JNIEnv *env, jclass c, jobject bitmap, jint color, jint width, jboolean antiAliased) {
  round_bitmap(env, bitmap, 0, 0, 0, 0, 1, color, width);
}

JNIEXPORT void JNICALL Java_com_facebook_imagepipeline_nativecode_NativeRoundingFilter_nativeAddRoundedCornersFilter(JNIEnv *env, jclass c, jobject bitmap, jint tl, jint tr, jint br, jint bl) {
  round_bitmap(env, bitmap, tl, tr, br, bl, 0, 0, 0);
}

/* com.facebook.imagepipeline.nativecode.NativeJpegTranscoder (native-imagetranscoder, after fb_jpegturbo): the JPEG
 * read with the platform's decoder, scaled by scaleNumerator/8, turned (by the rotation angle, or as the EXIF
 * orientation tells) and written as a JPEG of the quality asked, with the platform's encoder. */

static void call_matrix(JNIEnv *env, jobject m, const char *name, float a, float b, int two) {
  jclass k = (*env)->GetObjectClass(env, m);
  if (two) (*env)->CallBooleanMethod(env, m, (*env)->GetMethodID(env, k, name, "(FF)Z"), a, b);
  else (*env)->CallBooleanMethod(env, m, (*env)->GetMethodID(env, k, name, "(F)Z"), a);
}

static void transcode(JNIEnv *env, jobject in, jobject out, jint rotation, jint exif, jint scaleNumerator, jint quality) {
  jclass factory = (*env)->FindClass(env, "android/graphics/BitmapFactory");
  jobject bitmap = (*env)->CallStaticObjectMethod(env, factory,
      (*env)->GetStaticMethodID(env, factory, "decodeStream", "(Ljava/io/InputStream;)Landroid/graphics/Bitmap;"), in);
  if ((*env)->ExceptionCheck(env)) return;
  if (!bitmap) {
    (*env)->ThrowNew(env, (*env)->FindClass(env, "java/io/IOException"), "the input is no JPEG that could be decoded");
    return;
  }
  jint w = bitmap_int(env, bitmap, "getWidth"), h = bitmap_int(env, bitmap, "getHeight");
  jint sw = w * scaleNumerator / 8, sh = h * scaleNumerator / 8;
  jclass matrixClass = (*env)->FindClass(env, "android/graphics/Matrix");
  jobject m = (*env)->NewObject(env, matrixClass, (*env)->GetMethodID(env, matrixClass, "<init>", "()V"));
  call_matrix(env, m, "postScale", (float) (sw > 0 ? sw : 1) / w, (float) (sh > 0 ? sh : 1) / h, 1);
  if (rotation) call_matrix(env, m, "postRotate", (float) rotation, 0, 0);
  switch (exif) {
    case 2: call_matrix(env, m, "postScale", -1, 1, 1); break;
    case 3: call_matrix(env, m, "postRotate", 180, 0, 0); break;
    case 4: call_matrix(env, m, "postScale", 1, -1, 1); break;
    case 5: call_matrix(env, m, "postRotate", 90, 0, 0); call_matrix(env, m, "postScale", -1, 1, 1); break;
    case 6: call_matrix(env, m, "postRotate", 90, 0, 0); break;
    case 7: call_matrix(env, m, "postRotate", -90, 0, 0); call_matrix(env, m, "postScale", -1, 1, 1); break;
    case 8: call_matrix(env, m, "postRotate", 270, 0, 0); break;
  }
  jclass bitmapClass = (*env)->GetObjectClass(env, bitmap);
  jobject result = (*env)->CallStaticObjectMethod(env, bitmapClass,
      (*env)->GetStaticMethodID(env, bitmapClass, "createBitmap", "(Landroid/graphics/Bitmap;IIIILandroid/graphics/Matrix;Z)Landroid/graphics/Bitmap;"),
      bitmap, 0, 0, w, h, m, JNI_TRUE);
  if ((*env)->ExceptionCheck(env)) return;
  jclass formatClass = (*env)->FindClass(env, "android/graphics/Bitmap$CompressFormat");
  jobject jpeg = (*env)->GetStaticObjectField(env, formatClass,
      (*env)->GetStaticFieldID(env, formatClass, "JPEG", "Landroid/graphics/Bitmap$CompressFormat;"));
  (*env)->CallBooleanMethod(env, result,
      (*env)->GetMethodID(env, bitmapClass, "compress", "(Landroid/graphics/Bitmap$CompressFormat;ILjava/io/OutputStream;)Z"), jpeg, quality, out);
}

JNIEXPORT void JNICALL Java_com_facebook_imagepipeline_nativecode_NativeJpegTranscoder_nativeTranscodeJpeg(JNIEnv *env, jclass c, jobject in, jobject out, jint rotationAngle, jint scaleNumerator, jint quality) {
  transcode(env, in, out, rotationAngle, 0, scaleNumerator, quality);
}

JNIEXPORT void JNICALL Java_com_facebook_imagepipeline_nativecode_NativeJpegTranscoder_nativeTranscodeJpegWithExifOrientation(JNIEnv *env, jclass c, jobject in, jobject out, jint exifOrientation, jint scaleNumerator, jint quality) {
  transcode(env, in, out, 0, exifOrientation, scaleNumerator, quality);
}
