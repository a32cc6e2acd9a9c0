#!/bin/bash
# Stand-ins for the native libraries that the app loads by name (mars-xlog's, the video engine's):
# each is one shared object holding jni_stubs.py's do-nothing JNI functions, so that
# System.loadLibrary finds it and native calls return when the app runs on the JVM (tests).
# Usage: build.sh SOURCE_ROOT OUT_DIR
set -e
mkdir -p "$2"
python3 "$(dirname "$0")/jni_stubs.py" "$1/src/main/java" > "$2/jni_stubs.c"
cc -shared -fPIC -o "$2/libjni_stubs.so" "$2/jni_stubs.c"
for n in $( { grep -rhoE 'loadLibrary\("[^"]+"' "$1/src/main/java" | cut -d'"' -f2; echo marsxlog; } | sort -u); do
  cp "$2/libjni_stubs.so" "$2/lib$n.so"
done
