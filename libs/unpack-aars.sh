#!/bin/bash
# Unpacks every copied AAR: classes.jar and libs/*.jar into classes/ (this module's jar),
# res/ and AndroidManifest.xml into aar/<name>/ for aapt.
set -e
t="$1"
stamp=$(ls "$t"/aar-files | md5sum)
[ "$(cat "$t/classes/.unpacked" 2>/dev/null)" = "$stamp" ] && exit 0
rm -rf "$t/classes"
rm -rf "$t/aar"
mkdir -p "$t/classes" "$t/aar"
for f in "$t"/aar-files/*.aar; do
  n=$(basename "$f" .aar)
  d="$t/aar/$n"
  mkdir -p "$d"
  (cd "$d" && unzip -qo "$f" 'classes.jar' 'libs/*.jar' 'res/*' AndroidManifest.xml 2>/dev/null || true)
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && (cd "$t/classes" && unzip -qo "$j" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/MANIFEST.MF' 2>/dev/null || true)
  done
  rm -rf "$d/libs" "$d/classes.jar"
  # The support library is here only for refresh-layout-kernel's classes; its resources clash
  # with AndroidX core's.
  case "$n" in com.android.support.*) rm -rf "$d/res" ;; esac
done
# Debian's aapt (v1) reads neither aapt2's <id name=".."/> nor a declare-styleable that names the
# same attr twice: rewrite those in the unpacked AAR values.
python3 - "$t/aar" <<'PY'
import glob, re, sys
for f in glob.glob(sys.argv[1] + "/*/res/values*/*.xml"):
    s = open(f, encoding="utf-8").read()
    n = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
    def dedupe(m):
        seen, out = set(), []
        for part in re.split(r'(<attr name="[^"]+"[^>]*?/>)', m.group(0)):
            k = re.match(r'<attr name="([^"]+)"', part)
            if k and part.endswith("/>"):
                if k.group(1) in seen:
                    continue
                seen.add(k.group(1))
            out.append(part)
        return "".join(out)
    n = re.sub(r'<declare-styleable.*?</declare-styleable>', dedupe, n, flags=re.S)
    n = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', n)
    if n != s:
        open(f, "w", encoding="utf-8").write(n)
# ids that layouts name as @id/x before any @+id/x defines them
for d in glob.glob(sys.argv[1] + "/*/res"):
    ids = set()
    for f in glob.glob(d + "/layout*/*.xml"):
        ids |= set(re.findall(r'"@id/([A-Za-z0-9_]+)"', open(f, encoding="utf-8").read()))
    if ids:
        open(d + "/values/zz_ids.xml" if glob.glob(d + "/values") else d + "/../zz_ids.xml", "w").write(
            "<resources>" + "".join('<item type="id" name="%s"/>' % i for i in sorted(ids)) + "</resources>")
PY
echo "$stamp" > "$t/classes/.unpacked"
