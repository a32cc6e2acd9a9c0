#!/bin/bash
# Stand-ins for the native libraries that the app loads by name (mars-xlog's, the video engine's, Fresco's imagepipeline,
# native-filters and native-imagetranscoder with fb_jpegturbo): each is one shared object holding jni_stubs.py's do-nothing
# JNI functions (and audio_sender.c's recorder, imagepipeline.c's memory chunks, bitmap filters and JPEG transcoder), so that
# System.loadLibrary finds it and native calls return when the app runs on the JVM (tests).
# Usage: build.sh SOURCE_ROOT OUT_DIR
set -e
mkdir -p "$2"
python3 "$(dirname "$0")/jni_stubs.py" "$1/src/main/java" "$(dirname "$0")/audio_sender.c" "$(dirname "$0")/imagepipeline.c" > "$2/jni_stubs.c"
jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
cc -shared -fPIC -I"$jdk/include" -I"$jdk/include/linux" -pthread -o "$2/libjni_stubs.so" "$2/jni_stubs.c" "$(dirname "$0")/audio_sender.c" "$(dirname "$0")/imagepipeline.c"
for n in $( { grep -rhoE 'loadLibrary\("[^"]+"' "$1/src/main/java" | cut -d'"' -f2; echo marsxlog; echo imagepipeline; echo native-filters; echo native-imagetranscoder; echo fb_jpegturbo; } | sort -u); do
  cp "$2/libjni_stubs.so" "$2/lib$n.so"
done
