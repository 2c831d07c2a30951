#!/bin/sh
# Turns the AARs that maven-dependency-plugin copied to $T/aar-files into what javac and Robolectric need:
#  - every AAR's classes.jar (+ libs/*.jar) unpacked into target/classes (so they are on the compile and test classpath)
#  - R.java for the app package and for every AAR package (aapt --extra-packages), same ids everywhere
#  - target/resources.ap_ (compiled resources + manifest) for Robolectric's binary resource mode
#  - com/android/tools/test_config.properties on the test classpath, pointing Robolectric at the two
# Usage: sh android-res.sh <target dir> <app package>     (env: AAPT, FRAMEWORK_RES)
set -eu
T=$1; APP_PACKAGE=$2
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
rm -rf "$T/aar" "$T/generated-sources/r" "$T/framework-extra"
# Newer AARs reference framework attributes that Debian's framework-res.apk (Android 10, API 29) lacks.
# aapt cannot read newer framework resource tables, so build a tiny extra "android" package that declares
# just those attributes with their real ids (from android.R$attr of the android-all jar) and include it first.
mkdir -p "$T/framework-extra/res/values"
echo '<manifest package="android"/>' > "$T/framework-extra/AndroidManifest.xml"
{ echo '<resources>'
  echo '<attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/>'
  echo '</resources>'; } > "$T/framework-extra/res/values/attrs.xml"
"$AAPT" package -f -x -M "$T/framework-extra/AndroidManifest.xml" -S "$T/framework-extra/res" -F "$T/framework-extra.apk"
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
S_ARGS=""; PKGS=""
for f in "$T"/aar-files/*.aar; do
  d="$T/aar/$(basename "$f" .aar)"
  unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$T/classes"; fi
  done
  if [ -d "$d/res" ]; then
    # aapt2-only shorthand <id name="x"/> -> <item type="id" name="x"/> (aapt v1 understands only the latter)
    find "$d/res" -path '*/values*/*.xml' -exec sed -i 's#<id \(name="[^"]*"\)[[:space:]]*/>#<item type="id" \1/>#g' {} +
    S_ARGS="$S_ARGS -S $d/res"
  fi
  p=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*[[:space:]]package="\([^"]*\)".*/\1/p')
  PKGS="$PKGS${PKGS:+:}$p"
done
# the SmartRefreshLayout kernel refers to the Support Library: point it at AndroidX
python3 "$(dirname "$0")/jetify.py" "$T/classes/com/scwang"
# first -S wins; later ones are overlays (--auto-add-overlay adds what only they define)
"$AAPT" package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -I "$T/framework-extra.apk" -I "$FRAMEWORK_RES" \
  -S src/main/res $S_ARGS \
  --extra-packages "$PKGS" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" 2> "$T/aapt.log" || { cat "$T/aapt.log"; exit 1; }
# the extra package makes aapt warn "ResourceType W ... beyond type entryCount" for each use: harmless, hidden
grep -v '^ResourceType W' "$T/aapt.log" >&2 || true
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$(cd "$T" && pwd)/resources.ap_
android_custom_package=$APP_PACKAGE
PROPS
