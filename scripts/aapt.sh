#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar into target/classes, then runs aapt over
# src/main/res and each AAR's res to write R (target/generated-sources/r) and target/resources.ap_,
# and tells Robolectric where they are (com/android/tools/test_config.properties).
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
t="$root/target"
mkdir -p "$t/classes" "$t/aar-unpacked" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$root/src/main/AndroidManifest.xml" | head -1)
# every package that imports an R of its own, except the hand-written router R
pkgs=$(grep -rhoE '^import [a-z.]+\.R;' "$root/src/main/java" "$root/stubs" 2>/dev/null \
  | sed -E 's/^import (.*)\.R;/\1/' | grep -vx 'com.tuya.smart.router' | grep -vx "$app_pkg" | sort -u || true)
res_args=(-S "$root/src/main/res")
for aar in "$t"/aar/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  d="$t/aar-unpacked/$name"
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && (cd "$d" && jar xf "$aar")
  fi
  if [ -f "$d/classes.jar" ]; then (cd "$t/classes" && jar xf "$d/classes.jar"); fi
  for lib in "$d"/libs/*.jar; do [ -e "$lib" ] && (cd "$t/classes" && jar xf "$lib"); done
  # androidx.core (needed by flexbox's classes) declares the support library's font attributes
  # again with other formats; its classes come in, its res stay out (the support ones serve).
  case "$name" in androidx.core.core-*) ;; *)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi ;; esac
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs="$pkgs"$'\n'"$p"
done
rm -rf "$t/classes/META-INF/"*.SF "$t/classes/META-INF/"*.RSA 2>/dev/null || true
extra=$(echo "$pkgs" | grep -v '^$' | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
  --extra-packages "$extra" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=$app_pkg
P
