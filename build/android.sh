#!/usr/bin/env bash
# Android's part of the build, run by Maven in generate-sources (pom.xml), from the project's root.
# Puts the AARs' classes on the class path, writes R with Debian's aapt from the manifest, the
# app's and the AARs' resources, and tells Robolectric where the resources apk and manifest lie.
set -euo pipefail
framework_res=$1
target=$PWD/target
gen=$target/generated-sources/r
rm -rf "$target/aar" "$gen"
mkdir -p "$target/aar" "$gen" "$target/classes" "$target/test-classes/com/android/tools"

resources=()
packages=()
unpack() { # aar, folder its classes go to
  local dir=$target/aar/$(basename "$1" .aar)
  unzip -q -o "$1" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$2" -x 'META-INF/*'
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    resources+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
}
for aar in "$target"/aars/main/*.aar; do unpack "$aar" "$target/classes"; done
for aar in "$target"/aars/test/*.aar; do unpack "$aar" "$target/test-classes"; done

# Debian's aapt takes no <id name="x"/> shorthand, and its framework-res (API 29) has no lStar.
find "$target/aar" -path '*/res/values*' -name '*.xml' -exec sed -i \
  -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
  -e '/<attr name="android:lStar"/d' {} +

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J "$gen" -M src/main/AndroidManifest.xml -S src/main/res \
  "${resources[@]}" --extra-packages "$extra" -I "$framework_res" -F "$target/resources.ap_"

# androidx.core reads ColorStateListItem_android_lStar: it gets the index of the app's lStar.
find "$gen" -name R.java -exec sed -i \
  's/^\(\s*public static final int ColorStateListItem\)_lStar\s*=\s*\([0-9]*\);/&\n\1_android_lStar = \2;/' {} +

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=chat.ola.vn
EOF
