#!/usr/bin/env bash
# Android resource/AAR step of a plain-Maven build (no Gradle, no Android SDK).
# Called by exec-maven-plugin in generate-sources, after maven-dependency-plugin
# copied the AARs to target/aar/main (compile+runtime) and target/aar/all (+test).
#
#  1. unpack every AAR; classes.jar (+ libs/*.jar) of main AARs -> target/classes,
#     of test-only AARs (androidx.test:monitor, ...) -> target/test-classes
#  2. aapt (Debian's v1) links src/main/res + every AAR's res/ (as overlays) against
#     the API 29 framework-res.apk:
#       -> target/generated-sources/r : R.java for the app and every library package
#       -> target/android/resources.ap_ : resources.arsc + binary XML + manifest + assets
#  3. writes target/test-classes/com/android/tools/test_config.properties for Robolectric
set -euo pipefail

BASE=$(cd "${1:-.}" && pwd)
T=${2:-$BASE/target}
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASE/src/main/AndroidManifest.xml

command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
command -v unzip >/dev/null || { echo "unzip not found: apt-get install unzip" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW not found: apt-get install android-framework-res" >&2; exit 1; }

pkg_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }
APP_PKG=$(pkg_of "$MANIFEST")

U=$T/aar/unpacked
GEN=$T/generated-sources/r
rm -rf "$U" "$GEN"
mkdir -p "$U" "$GEN" "$T/classes" "$T/test-classes/com/android/tools" "$T/android"

unpack() { # <aar> <dir for classes>
  local d=$U/$(basename "$1" .aar)
  mkdir -p "$d"
  unzip -q -o "$1" -d "$d"
  local j
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$2"
  done
  return 0
}

for aar in "$T"/aar/main/*.aar; do unpack "$aar" "$T/classes"; done
for aar in "$T"/aar/all/*.aar; do
  [ -f "$T/aar/main/$(basename "$aar")" ] || unpack "$aar" "$T/test-classes"
done

# Resource overlays: app first (wins), then libraries. An AAR's R.txt lists its own
# and its dependencies' symbols, so "more symbols first" puts dependents (material)
# before their dependencies (appcompat, core), like Gradle's merge order.
RES=(-S "$BASE/src/main/res")
PKGS=()
while read -r _ d; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && RES+=(-S "$d/res")
  p=$(pkg_of "$d/AndroidManifest.xml")
  [ -n "$p" ] && [ "$p" != "$APP_PKG" ] && PKGS+=("$p")
done < <(for aar in "$T"/aar/main/*.aar; do
           d=$U/$(basename "$aar" .aar)
           echo "$(cat "$d/R.txt" 2>/dev/null | wc -l) $d"
         done | sort -k1,1nr -k2)

EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
ASSETS=()
[ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" -I "$FW" "${RES[@]}" "${ASSETS[@]}" \
  -J "$GEN" --extra-packages "$EXTRA" \
  -F "$T/android/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$T/android/resources.ap_
android_custom_package=$APP_PKG
EOF
echo "android-resources: $(ls "$T"/aar/main/*.aar | wc -l) AARs, R for $APP_PKG + ${#PKGS[@]} library packages"
