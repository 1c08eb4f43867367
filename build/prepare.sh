#!/usr/bin/env bash
# Runs in Maven's generate-sources phase: puts each AAR's classes on the class path (target/classes),
# compiles and links the app's and the AARs' resources with aapt2 (generating R for the app and each
# library; the app's assets go into the same package), and writes the config through which
# Robolectric loads them.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/aar $T/res-flat $T/generated-sources/r
pkgs=()
flats=()
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  d=$T/aar/$name
  if [ ! -f "$d/.done" ] || [ "$aar" -nt "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"
    unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
    [ -d "$d/res" ] && python3 build/inline-macros.py "$d/res"
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      aapt2 compile --dir "$d/res" -o $T/res-flat/$name.zip
    fi
    touch "$d/.done"
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
  [ -f $T/res-flat/$name.zip ] && flats+=(-R $T/res-flat/$name.zip)
done
rm -f $T/res-flat/app.zip
aapt2 compile --dir src/main/res -o $T/res-flat/app.zip
rm -rf $T/generated-sources/r/*
aapt2 link -o $T/app.ap_ -I $T/link/android-all-14.jar --manifest src/main/AndroidManifest.xml \
  --auto-add-overlay --no-version-vectors --stable-ids build/stable-ids.txt \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}"):miuix.appcompat" --java $T/generated-sources/r \
  "${flats[@]}" -R $T/res-flat/app.zip -A src/main/assets
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/app.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.xiaomi.subscreencenter
PROPS
