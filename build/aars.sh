#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes into the class folders, resources for aapt)
# and runs Debian's aapt once to make R and the resource apk that Robolectric reads.
set -euo pipefail
out=$1 rdir=$2
base=$(cd "$(dirname "$0")/.." && pwd)
x=$out/aar-x
rm -rf "$x" "$rdir"
mkdir -p "$x" "$rdir" "$out/classes" "$out/test-classes" "$out/tmp"
res=() pkgs=()
for aar in "$out"/aar/test/*.aar; do
  name=$(basename "$aar" .aar)
  dest=$out/test-classes
  [ -f "$out/aar/main/$name.aar" ] && dest=$out/classes
  unzip -qo "$aar" -d "$x/$name"
  for jar in "$x/$name"/classes.jar "$x/$name"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -x "META-INF/*" -d "$dest" || [ $? = 11 ]; fi
  done
  if [ "$dest" = "$out/classes" ] && [ -d "$x/$name/res" ]; then
    find "$x/$name/res" -path '*/values*/*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    res+=(-S "$x/$name/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/$name/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  -A "$base/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" -J "$rdir" -F "$out/resources.ap_"
