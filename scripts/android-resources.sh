#!/usr/bin/env bash
# Build step (Maven's generate-sources): puts the AARs' classes on the class path and builds the
# resources with Debian's aapt 1, which reads no AAR and merges no manifest.
#   - each AAR's classes.jar and libs/*.jar are unzipped into target/classes (test-only AARs into
#     target/test-classes);
#   - one aapt run merges src/main/res with every AAR's res into target/resources.ap_ and writes the
#     R classes of the libraries, compiled into target/classes;
#   - the app's own R.java stays hand-written: the build fails where aapt gives another id;
#   - Robolectric finds the manifest and the resources through com/android/tools/test_config.properties.
# Usage: android-resources.sh <target dir>; reads target/aars-main.txt and target/aars-all.txt.
set -euo pipefail
T=$(realpath "$1"); ROOT=$(pwd)
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$FW" ] || { echo "needs: apt-get install -y aapt android-framework-res" >&2; exit 1; }

# Hilt classes left by an earlier build make kapt skip the component: start from nothing.
rm -rf "$T/classes" "$T/test-classes" "$T/src-main" "$T/aar" "$T/gen" "$T/kapt-output" "$T/generated-sources"
mkdir -p "$T/classes" "$T/test-classes" "$T/aar" "$T/gen/java" "$T/gen/classes"

main=$(tr ':' '\n' < "$T/aars-main.txt")
res=(); pkgs=()
for aar in $(tr ':' '\n' < "$T/aars-all.txt"); do
  d="$T/aar/$(basename "$aar" .aar)"
  unzip -q -o "$aar" -d "$d"
  dest="$T/test-classes"
  if grep -qxF "$aar" <<< "$main"; then dest="$T/classes"; fi
  for jar in "$d/classes.jar" "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$dest"; fi
  done
  if [ "$dest" = "$T/classes" ] && [ -d "$d/res" ]; then
    # aapt 1 has no <id name="…"/> tag
    { grep -rlZ '<id name=' "$d/res" || true; } | xargs -0 -r sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g'
    res+=(-S "$d/res")
    pkgs+=("$(sed -n -E 's/.*package="([^"]*)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done

# aapt 1 knows no android:lStar (API 31): a stub "android" package holding it, with its SDK 35 id.
mkdir -p "$T/gen/lstar/res/values"
cat > "$T/gen/lstar/AndroidManifest.xml" <<'EOF'
<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>
EOF
cat > "$T/gen/lstar/res/values/attrs.xml" <<'EOF'
<resources>
  <attr name="lStar" format="float"/>
  <public type="attr" name="lStar" id="0x01010647"/>
</resources>
EOF
aapt package -f -x -M "$T/gen/lstar/AndroidManifest.xml" -S "$T/gen/lstar/res" -I "$FW" -F "$T/gen/lstar.apk"

extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -vx 'com.elratix.manajerkredit' | paste -sd:)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I "$FW" -I "$T/gen/lstar.apk" --extra-packages "$extra" -J "$T/gen/java" -F "$T/resources.ap_"

# The app's R.java is hand-kept: every id in it must be the one aapt gave.
app_r="$T/gen/java/com/elratix/manajerkredit/R.java"
python3 - "$ROOT/src/main/java/com/elratix/manajerkredit/R.java" "$app_r" <<'EOF'
import re, sys
def ids(path):
    out, cls = {}, None
    for line in open(path):
        m = re.search(r'class (\w+)', line)
        if m: cls = m.group(1)
        m = re.search(r'int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+);', line)
        if m and cls: out[cls + '.' + m.group(1)] = int(m.group(2), 0)
    return out
mine, aapt = ids(sys.argv[1]), ids(sys.argv[2])
bad = [f'{k}: R.java {v:#x}, aapt {aapt[k]:#x}' for k, v in mine.items() if k in aapt and aapt[k] != v]
unused = [k for k in mine if k not in aapt]
if unused:
    print('R.java fields with no resource (unused by the code): ' + ' '.join(unused))
if bad:
    print('R.java and the resources disagree (pin them in res/values/public.xml):\n  ' + '\n  '.join(bad))
    sys.exit(1)
EOF
rm "$app_r"
find "$T/gen/java" -name R.java > "$T/gen/r-files.txt"
javac -nowarn -d "$T/classes" @"$T/gen/r-files.txt"

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.elratix.manajerkredit
EOF
