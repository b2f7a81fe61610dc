#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources, after maven-dependency-plugin copied the AARs
# to target/aar/main (compile+runtime scope) and target/aar/test (all scopes).
# 1. classes.jar (and libs/*.jar) of each AAR are unzipped into target/classes (main AARs)
#    or target/test-classes (test-only AARs), which javac, kotlinc and surefire all see.
# 2. aapt links src/main/res with every main AAR's res against framework-res (API 29), writes
#    R.java for the app and for each AAR package that has resources, and a resource apk with
#    the assets for Robolectric.
# 3. test_config.properties tells Robolectric where the apk, manifest and assets are.
set -euo pipefail
cd "$(dirname "$0")"
B=$PWD
T=$B/target
FW=/usr/share/android-framework-res/framework-res.apk
X=$T/aar-x
rm -rf "$X" "$T/generated-sources/r"
mkdir -p "$X" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
res=() pkgs=()
for aar in "$T"/aar/main/*.aar "$T"/aar/test/*.aar; do
  [ -f "$aar" ] || continue
  name=$(basename "$aar" .aar)
  d=$X/$name
  [ -d "$d" ] && continue                       # test dir repeats the main AARs
  unzip -qo "$aar" -d "$d"
  # aapt (v1) knows no <id name="x"/> shorthand that newer AARs use in values.xml
  [ -d "$d/res" ] && find "$d/res" -path '*/values*/*.xml' -exec sed -i 's|<id name="\([^"]*\)"[[:space:]]*/>|<item type="id" name="\1"/>|g' {} +
  case $aar in */aar/main/*) out=$T/classes ;; *) out=$T/test-classes ;; esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$out"
  done
  [ "$out" = "$T/classes" ] || continue
  [ -n "$(ls -A "$d/res" 2>/dev/null)" ] && res+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then                   # the AAR's code uses its own R class
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    # a package whose R.java is hand-written in src/main/java gets none generated
    [ -f "$B/src/main/java/${pkg//.//}/R.java" ] || pkgs+=("$pkg")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" "${res[@]}" -A "$B/src/main/assets" \
  -I "$FW" -J "$T/generated-sources/r" --extra-packages "$extra" -F "$T/app.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_merged_assets=$B/src/main/assets
android_resource_apk=$T/app.ap_
android_custom_package=com.garbevan.findwordsoup
PROPS
