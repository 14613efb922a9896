#!/usr/bin/env bash
# Build step of 001_com (run by Maven in generate-sources): unpacks the AARs that Maven copied
# into target/aar, puts their classes into target/classes, and runs Debian's aapt over the
# manifest and res/, which writes R.java and the resource apk that Robolectric reads.
set -euo pipefail
target=$1 framework=$2
cd "$(dirname "$0")"
for aar in "$target"/aar/*.aar; do
  dir="$target/aar/unpacked/$(basename "$aar" .aar)"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    [ ! -f "$dir/classes.jar" ] || unzip -qo "$dir/classes.jar" -d "$target/classes"
  fi
done
mkdir -p "$target/generated-sources/r" "$target/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay \
  -J "$target/generated-sources/r" -M src/main/AndroidManifest.xml \
  -S src/main/res -S "$target/aar/unpacked/com.android.support.recyclerview-v7-28.0.0/res" \
  --extra-packages android.support.v7.recyclerview \
  $( [ -d src/main/assets ] && echo -A src/main/assets ) -I "$framework" -F "$target/resources.ap_"
echo "android_resource_apk=$target/resources.ap_" > "$target/test-classes/com/android/tools/test_config.properties"
