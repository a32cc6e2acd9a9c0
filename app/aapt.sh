#!/bin/bash
# Makes R.java (the app's package, the project's other R packages, each AAR's package) and the
# resource apk that Robolectric reads, with Debian's aapt against its framework-res.apk (API 29).
set -e
root="$1"; aars="$2"; out="$3"
gen="$out/generated-sources/r"
rm -rf "$gen"; mkdir -p "$gen"
cp "$root/src/main/AndroidManifest.xml" "$out/AndroidManifest.xml"
# Packages whose R the code imports; those that have an R.java in src/main/java are left out.
pkgs="com.quavatro.tenon.login com.quavatro.ingkee.common com.quavatro.ingkee.base.ui com.quavatro.meelivevideo
com.galleza.common.ui com.quavatro.ingkee.photoselector com.quavatro.ingkee.network.diagnose com.webank.facelight
com.opensource.svgaplayer androidx.camera.view com.wellara.apm xin.banana"
args=()
[ -d "$root/src/main/res" ] && args+=(-S "$root/src/main/res")
for d in "$aars"/*/; do
  [ -d "$d/res" ] || continue
  args+=(-S "$d/res")
  pkgs="$pkgs $(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
[ -d "$root/src/main/assets" ] && args+=(-A "$root/src/main/assets")
extra=$(echo $pkgs | tr ' ' '\n' | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$out/AndroidManifest.xml" "${args[@]}" \
  --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" -F "$out/resources.ap_"
