#!/usr/bin/env bash
# Unpacks the AARs Maven copied into target/aars (main) and target/test-aars (test), puts their
# classes on the class path, runs Debian's aapt over the app's and the AARs' resources to make
# R.java and target/resources.ap_, and writes Robolectric's test_config.properties.
set -euo pipefail
root=$(pwd)
t="$root/target"
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/aar-res"
res_args=()
packages=()
unpack() { # aar, classes dir
  local aar=$1 out=$2 name d
  name=$(basename "$aar" .aar)
  d="$t/aar-res/$(basename "$(dirname "$aar")")-$name"
  rm -rf "$d"; mkdir -p "$d"
  unzip -q -o "$aar" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -q -o "$d/classes.jar" -d "$out" -x "META-INF/*" >/dev/null 2>&1 || true; fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt v1 does not know the API 31 attribute android:lStar, nor the short form of an id.
    find "$d/res" -name '*.xml' -exec sed -i -e 's|<attr name="android:lStar"/>||g' -e 's|<attr format="[^"]*" name="android:|<attr name="android:|g' \
      -e 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' {} +
    # aapt v1 wants "@+id/" where a layout names an id it declares further down.
    find "$d/res" -path '*/layout*/*.xml' -exec sed -i 's|"@id/|"@+id/|g' {} +
    res_args+=(-S "$d/res")
    local pkg
    pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    case "$pkg" in
      androidx.recyclerview|androidx.lifecycle.runtime) ;; # their R.java is in src/main/java
      *) packages+=("$pkg") ;;
    esac
  fi
}
for a in "$t"/aars/*.aar; do [ -e "$a" ] && unpack "$a" "$t/classes"; done
for a in "$t"/test-aars/*.aar; do [ -e "$a" ] && unpack "$a" "$t/test-classes"; done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -J "$t/generated-sources/r" \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
  -F "$t/resources.ap_"
# androidx.core reads ColorStateListItem_android_lStar, left out above with android:lStar; the
# index of its own lStar attribute stands in for it.
find "$t/generated-sources/r" -name R.java -exec sed -i \
  's|^\( *public static final int ColorStateListItem_\)lStar = \([0-9]*\);|&\n\1android_lStar = \2;|' {} +
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_custom_package=io.github.alrerel.igniterfst
PROPS
