#!/bin/bash
# Turns the .aar files copied by maven-dependency-plugin into:
#  - library classes unpacked into target/classes (so they are on compile + test classpath)
#  - R.java for the app package and every library package that has resources
#  - a binary resources apk compiled by aapt (app res + all aar res)
#  - com/android/tools/test_config.properties for Robolectric (binary resources mode)
# usage: build-res.sh <project.basedir> <project.build.directory>
set -euo pipefail
BASE=$(cd "${1:?basedir}" && pwd)
OUT=${2:?build dir}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASE/src/main/AndroidManifest.xml

AARS=$OUT/aar
TEST_AARS=$OUT/aar-test
EXPLODED=$OUT/aar-exploded
GEN=$OUT/generated-sources/r
APKDIR=$OUT/aapt
CLASSES=$OUT/classes
TEST_CLASSES=$OUT/test-classes
TESTCFG=$OUT/generated-test-resources/com/android/tools

rm -rf "$EXPLODED" "$GEN" "$APKDIR"
mkdir -p "$EXPLODED" "$GEN" "$APKDIR" "$CLASSES" "$TEST_CLASSES" "$TESTCFG"

S_ARGS=()
PKGS=()
for aar in "$AARS"/*.aar; do
  [ -e "$aar" ] || continue
  dir=$EXPLODED/$(basename "$aar" .aar)
  mkdir -p "$dir"
  (cd "$dir" && jar xf "$aar")
  for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$j" ] || continue
    (cd "$CLASSES" && jar xf "$j")
  done
  rm -f "$CLASSES/META-INF/MANIFEST.MF"
  if [ -d "$dir/res" ] && [ -n "$(find "$dir/res" -type f -print -quit)" ]; then
    pkg=$(grep -o '[[:space:]]package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | sed 's/.*package="\([^"]*\)"/\1/')
    S_ARGS+=(-S "$dir/res")
    PKGS+=("$pkg")
  fi
done

for aar in "$TEST_AARS"/*.aar; do
  [ -e "$aar" ] || continue
  dir=$EXPLODED/test-$(basename "$aar" .aar)
  mkdir -p "$dir"
  (cd "$dir" && jar xf "$aar")
  [ -f "$dir/classes.jar" ] && (cd "$TEST_CLASSES" && jar xf "$dir/classes.jar")
done
rm -f "$TEST_CLASSES/META-INF/MANIFEST.MF"

EXTRA=()
if [ ${#PKGS[@]} -gt 0 ]; then
  EXTRA=(--extra-packages "$(IFS=:; echo "${PKGS[*]}")")
fi

aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  -I "$FRAMEWORK_RES" \
  -S "$BASE/src/main/res" "${S_ARGS[@]}" \
  "${EXTRA[@]}" \
  -J "$GEN" \
  -F "$APKDIR/resources.ap_"

# Robolectric 4.18.1 reads only these three keys
cat > "$TESTCFG/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$APKDIR/resources.ap_
android_custom_package=com.mimetor.wisemanservice
PROPS
