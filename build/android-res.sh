#!/usr/bin/env bash
# Unpacks the AAR dependencies that Maven copied to target/aars, then compiles the app's and the
# libraries' resources with aapt into target/resources.ap_ and R.java, and points Robolectric at them.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$PWD
t=$base/target
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/aar"

res_args=()
packages=()
unpack() { # $1: aar file, $2: classes folder
  local name dir
  name=$(basename "$1" .aar)
  dir=$t/aar/$name
  if [[ ! -d $dir ]]; then
    mkdir -p "$dir"
    unzip -qq -o "$1" -d "$dir"
    [[ -f $dir/classes.jar ]] && unzip -qq -o "$dir/classes.jar" -x 'META-INF/*' -d "$2"
    for jar in "$dir"/libs/*.jar; do [[ -f $jar ]] && unzip -qq -o "$jar" -x 'META-INF/*' -d "$2"; done
    if [[ -d $dir/res ]]; then
      # aapt v1 accepts neither format= on a reference to an android: attribute nor <id> tags
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*"[[:space:]]+(name="android:[^"]*")#<attr \1#g' \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    fi
  fi
  if [[ -d $dir/res ]]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
  [[ -d $dir/assets ]] && cp -r "$dir/assets/." "$t/merged-assets/"
  return 0
}

rm -rf "$t/merged-assets"; mkdir -p "$t/merged-assets"
[[ -d src/main/assets ]] && cp -r src/main/assets/. "$t/merged-assets/"
for aar in "$t"/aars/main/*.aar; do unpack "$aar" "$t/classes"; done
for aar in "$t"/aars/test/*.aar; do
  [[ -f $t/aars/main/$(basename "$aar") ]] || unpack "$aar" "$t/test-classes"
done

# jiecaovideoplayer was built against the support library: point its references at AndroidX,
# as Jetifier would (both names have the same length, so the class files stay valid)
for f in $(grep -rlF 'android/support/v7/' "$t/classes/fm" || true); do
  perl -0777 -pi -e 's#android/support/v7/#androidx/appcompat/#g' "$f"
done

packages+=(com.priberio.trtc)
extra=$(IFS=:; echo "${packages[*]}")
rm -f "$t/resources.ap_"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I "$framework" -J "$t/generated-sources/r" --extra-packages "$extra" \
  -A "$t/merged-assets" -F "$t/resources.ap_" 2>&1 | grep -v 'libpng warning' || true
[[ -f $t/resources.ap_ ]] || { echo "aapt failed" >&2; exit 1; }

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$t/merged-assets
android_resource_apk=$t/resources.ap_
android_custom_package=com.lantelix
PROPS
