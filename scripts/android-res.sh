#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AAR dependencies copied to target/aar,
# puts their classes into target/classes, and runs aapt over the app's and the AARs' resources to make
# R (for the app and every library package) and the resource package that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
# unzip exits 1 on warnings (an empty jar) and 11 when nothing matches: neither is an error here
unpack() { local rc=0; unzip -qo "$@" || rc=$?; [ $rc -eq 0 ] || [ $rc -eq 1 ] || [ $rc -eq 11 ]; }
T=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools" "$T/assets"
res_args=() packages=()
for aar in "$T"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar-unpacked/$name
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unpack "$dir/classes.jar" -d "$T/classes" -x 'META-INF/*'
  fi
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" -F "$T/resources.ap_"
# the app holds its own com.xm.trader.v3.Manifest (the permission constant); aapt's copy would be a duplicate
rm -f "$T/generated-sources/r/com/xm/trader/v3/Manifest.java"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$T/assets
android_custom_package=com.xm.trader.v3
PROPS
# AARs that only the tests use (androidx.test:monitor): classes onto the test class path
for aar in "$T"/aar-test/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir=$T/aar-unpacked-test/$name
  [ -e "$T/aar/$name.aar" ] || [ -d "$dir" ] && continue
  mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  unpack "$dir/classes.jar" -d "$T/test-classes" -x 'META-INF/*'
done
