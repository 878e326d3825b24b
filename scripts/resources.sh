#!/bin/bash
# Unpacks the AARs' classes onto the class paths, makes R with Debian's aapt from the app's and
# the AARs' resources, and writes the config Robolectric reads. $1: the build directory.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
out=$1
mkdir -p "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r" "$out/aar-x"
res=(-S "$root/src/main/res")
pkgs=()
for aar in "$out"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$out/aar-x/$name"
  if [[ ! -d $dir ]]; then mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"; fi
  dest="$out/classes"
  if [[ $name == androidx.test* ]]; then dest="$out/test-classes"; fi
  if [[ -f $dir/classes.jar ]]; then unzip -qo "$dir/classes.jar" -d "$dest" -x "META-INF/*" >/dev/null 2>&1 || (($? == 11)); fi
  if [[ -d $dir/res && -n $(ls -A "$dir/res") ]]; then res+=(-S "$dir/res"); fi
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  if [[ -n $pkg ]]; then pkgs+=("$pkg"); fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$out/generated-sources/r" \
  --extra-packages "$extra" -F "$out/resources.ap_"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.pelnenex.ebusiness.tzlmteam
PROPS
