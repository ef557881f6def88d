#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): puts each AAR's classes on the class path
# (target/classes), makes R.java for the app and every library with Debian's aapt, and writes
# Robolectric's test_config.properties. GEN and APK may be set to build R elsewhere.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
GEN=${GEN:-$T/generated-sources/r}
APK=${APK:-$T/resources.ap_}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/aar" "$GEN"
pkgs=(); res=()
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar); dir=$T/aar/$name
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$T/classes" -x 'META-INF/*' 2>/dev/null || true
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$T/classes" -x 'META-INF/*' 2>/dev/null || true; done
    if [ -d "$dir/res" ]; then
      # Rewrites Debian's aapt (API 29 framework) needs to read current AAR resources.
      find "$dir/res" -path '*values*' -name '*.xml' -exec perl -0pi -e '
        s#<id name="([^"]*)"\s*/>#<item type="id" name="$1"/>#g;
        s#<attr name="android:lStar"[^/]*/>#<attr name="android_lStar" format="float"/>#g;
        s#<attr\b[^>]*name="android:[^"]*"[^>]*>#($x = $&) =~ s/\s+format="[^"]*"//; $x#ge' {} +
      find "$dir/res" -path '*layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    fi
    touch "$dir/.done"
  fi
  if [ -d "$dir/res" ]; then
    res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
  --auto-add-overlay --extra-packages "$extra" -I "$FRAMEWORK" -J "$GEN" -F "$APK"
[ "$APK" = "$T/resources.ap_" ] || exit 0
mkdir -p "$T/classes/com/android/tools"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$APK" "$PWD/src/main/AndroidManifest.xml" \
  > "$T/classes/com/android/tools/test_config.properties"
