#!/usr/bin/env bash
# Android resource step for a Maven build (no Gradle, no SDK).
#  1. puts classes.jar (+ libs/*.jar) of every unpacked main AAR into target/classes
#     and of every test AAR into target/test-classes;
#  2. runs aapt (v1) once over src/main/res + every AAR's res (overlays), writing
#     R.java for the app package, for every AAR package that has resources, and for
#     the extra packages given as argument 3, plus target/resources.ap_ (with assets).
# usage: android-res.sh <basedir> <build-dir> <extra.pkg1:extra.pkg2...> <R package>
set -euo pipefail
BASE=$1
OUT=$2
EXTRA=${3:-}
R_PACKAGE=${4:?R package}
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MAIN_AARS=$OUT/aars/main
TEST_AARS=$OUT/aars/test
GEN=$OUT/generated-sources/r

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "missing $FRAMEWORK_RES: apt-get install android-framework-res" >&2; exit 1; }

# <dir-with-.aar-files> <classes-dest>: unzip each X.aar into X/, then its jars into <classes-dest>
unpack_aars() {
  mkdir -p "$2"
  [ -d "$1" ] || return 0
  local aar dir j
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    dir=${aar%.aar}
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$2"
    done
  done
  return 0
}
unpack_aars "$MAIN_AARS" "$OUT/classes"
unpack_aars "$TEST_AARS" "$OUT/test-classes"

res_args=(-S "$BASE/src/main/res")
asset_args=()
[ -d "$BASE/src/main/assets" ] && asset_args+=(-A "$BASE/src/main/assets")
pkgs=()
if [ -d "$MAIN_AARS" ]; then
  while IFS= read -r dir; do
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    [ -d "$dir/assets" ] && asset_args+=(-A "$dir/assets")
    if [ -s "$dir/R.txt" ]; then
      pkg=$(tr '\n' ' ' < "$dir/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
      [ -n "$pkg" ] && pkgs+=("$pkg")
    fi
  done < <(find "$MAIN_AARS" -mindepth 2 -maxdepth 2 -name AndroidManifest.xml -printf '%h\n' | sort)
fi
[ -n "$EXTRA" ] && IFS=: read -r -a extra_arr <<< "$EXTRA" && pkgs+=("${extra_arr[@]}")
extra_pkgs=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

rm -rf "$GEN"; mkdir -p "$GEN"
set -x
"$AAPT" package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK_RES" \
  "${res_args[@]}" "${asset_args[@]}" \
  -J "$GEN" --custom-package "$R_PACKAGE" \
  ${extra_pkgs:+--extra-packages "$extra_pkgs"} \
  -F "$OUT/resources.ap_"
# the source tree already holds the app's Manifest class (its custom permission)
rm -f "$GEN/${R_PACKAGE//.//}/Manifest.java"
