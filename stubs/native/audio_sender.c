/* Stand-in for the video engine's native AudioSender recorder (com.quavatro.meelivevideo.AudioSender):
   there is no microphone here, so it records silence. From setWaveFilePath(path, max) until the path is
   cleared (setWaveFilePath(null, 0)), the sender stops or is released, it writes a WAV file (PCM in the
   format setAudioParams set: bits, channels, rate) of silence as long as the recording lasted, at most
   max seconds. While it records, it reports the (silent) level ten times a second through the sender's
   postEventFromNative, as the engine's recording thread does. The other native methods stay jni_stubs.py's
   do-nothing functions. */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <unistd.h>
#include <string.h>
#include <time.h>

static char wave_path[4096];
static struct timespec wave_start;
static int wave_max, bits = 16, channels = 2, rate = 44100;
static JavaVM *vm;
static jobject sender;
static jmethodID post_event;
static volatile int recording;
static pthread_t level_thread;

/* The level reports: postEventFromNative(level 0, time in ms, 0) every 100 ms while recording. */
static void *report_levels(void *unused) {
    JNIEnv *env;
    (*vm)->AttachCurrentThread(vm, (void **) &env, NULL);
    while (recording) {
        usleep(100000);
        struct timespec now;
        clock_gettime(CLOCK_REALTIME, &now);
        if (recording) (*env)->CallVoidMethod(env, sender, post_event, 0, (jlong) now.tv_sec * 1000 + now.tv_nsec / 1000000, (jlong) 0);
        if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
    }
    (*vm)->DetachCurrentThread(vm);
    return NULL;
}

static void stop_levels(JNIEnv *env) {
    if (!recording) return;
    recording = 0;
    pthread_join(level_thread, NULL);
    (*env)->DeleteGlobalRef(env, sender);
}

static void put32(FILE *f, unsigned v) { fputc(v & 255, f); fputc(v >> 8 & 255, f); fputc(v >> 16 & 255, f); fputc(v >> 24, f); }
static void put16(FILE *f, unsigned v) { fputc(v & 255, f); fputc(v >> 8 & 255, f); }

static void write_wave(JNIEnv *env) {
    stop_levels(env);
    if (!wave_path[0]) return;
    struct timespec now;
    clock_gettime(CLOCK_MONOTONIC, &now);
    double seconds = (now.tv_sec - wave_start.tv_sec) + (now.tv_nsec - wave_start.tv_nsec) / 1e9;
    if (wave_max > 0 && seconds > wave_max) seconds = wave_max;
    unsigned frame = channels * bits / 8, size = (unsigned) (seconds * rate) * frame;
    FILE *f = fopen(wave_path, "wb");
    wave_path[0] = 0;
    if (!f) return;
    fwrite("RIFF", 1, 4, f); put32(f, 36 + size); fwrite("WAVEfmt ", 1, 8, f);
    put32(f, 16); put16(f, 1); put16(f, channels); put32(f, rate); put32(f, rate * frame); put16(f, frame); put16(f, bits);
    fwrite("data", 1, 4, f); put32(f, size);
    static const char zeros[4096];
    for (unsigned left = size; left > 0; left -= left < sizeof zeros ? left : sizeof zeros)
        fwrite(zeros, 1, left < sizeof zeros ? left : sizeof zeros, f);
    fclose(f);
}

void Java_com_quavatro_meelivevideo_AudioSender_setAudioParams(JNIEnv *env, jobject self, jint b, jint c, jint r, jint n) {
    bits = b; channels = c; rate = r;
}

void Java_com_quavatro_meelivevideo_AudioSender_setWaveFilePath(JNIEnv *env, jobject self, jstring path, jint max) {
    write_wave(env);
    if (path == NULL) return;
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    snprintf(wave_path, sizeof wave_path, "%s", p);
    (*env)->ReleaseStringUTFChars(env, path, p);
    wave_max = max;
    clock_gettime(CLOCK_MONOTONIC, &wave_start);
    (*env)->GetJavaVM(env, &vm);
    sender = (*env)->NewGlobalRef(env, self);
    post_event = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, self), "postEventFromNative", "(IJJ)V");
    recording = 1;
    pthread_create(&level_thread, NULL, report_levels, NULL);
}

void Java_com_quavatro_meelivevideo_AudioSender_stopSend(JNIEnv *env, jobject self) { write_wave(env); }

void Java_com_quavatro_meelivevideo_AudioSender__1release(JNIEnv *env, jobject self) { write_wave(env); }
