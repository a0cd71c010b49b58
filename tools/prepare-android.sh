#!/bin/bash
# Runs in generate-sources (exec-maven-plugin, cwd = ${basedir}) after
# dependency:copy-dependencies has put every AAR under <target>/aar/<scope>/.
#  - AAR classes.jar (+ libs/*.jar) -> target/classes (test-scope AARs -> target/test-classes)
#  - aapt: app res + every AAR's res -> R.java (final ints) for the app package, for each
#    library package (from the AAR manifests) and for <extra packages>; and the resources apk
#  - target/test-classes/com/android/tools/test_config.properties for Robolectric
# usage: prepare-android.sh <target dir> <framework-res.apk> <extra packages, ':'-separated>
set -euo pipefail
target=$1 framework=$2 packages=$3
manifest=src/main/AndroidManifest.xml
pkg_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }
for tool in "${AAPT:-aapt}" unzip; do
  command -v "$tool" > /dev/null || { echo "$tool not found: apt-get install aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f "$framework" ] || { echo "$framework not found: apt-get install android-framework-res" >&2; exit 1; }

res=(-S src/main/res)          # first -S wins: app resources override library ones
if [ -d src/main/assets ]; then res+=(-A src/main/assets); fi
for aar in "$target"/aar/*/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && unzip -q -o "$aar" -d "$dir"
  case $aar in "$target"/aar/test/*) out=$target/test-classes ;; *) out=$target/classes ;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$out"; fi
  done
  rm -f "$out/META-INF/MANIFEST.MF"
  [ "$out" = "$target/classes" ] || continue
  if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
  # an AAR ships no R class, but its code reads <its package>.R: needed when R.txt is not empty
  if [ -s "$dir/R.txt" ]; then packages+=":$(pkg_of "$dir/AndroidManifest.xml")"; fi
done

rm -rf "$target/generated-sources/r" && mkdir -p "$target/generated-sources/r"
"${AAPT:-aapt}" package -f -m --auto-add-overlay -M "$manifest" -I "$framework" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_" \
  --extra-packages "${packages#:}" "${res[@]}"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/$manifest
android_resource_apk=$target/resources.ap_
android_custom_package=$(pkg_of "$manifest")
PROPS
