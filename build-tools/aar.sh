#!/usr/bin/env bash
# Android pieces that Maven cannot do by itself. Called by the Maven build (maven-antrun-plugin).
#
#   aar.sh unpack AAR_FILES_DIR OUT_DIR
#       Unpacks each AAR_FILES_DIR/*.aar into OUT_DIR/<file name without .aar>/ (skipped when up to date).
#       maven-dependency-plugin copies the AARs there; it cannot unpack them itself (no 'aar' archiver).
#
#   aar.sh sources SRC STUBS NOT_BUILT OUT
#       Lays out OUT as what kotlinc and javac compile: the .java/.kt files of SRC less those named in NOT_BUILT (one
#       path a line, relative to SRC), plus those of STUBS.
#
#   aar.sh aapt FRAMEWORK_RES MANIFEST APP_RES AAR_DIR EXTRA_PACKAGES R_DIR APK
#       Runs Debian's aapt (v1) once over the app's res/ and every unpacked AAR's res/:
#        - writes R.java for the manifest package, for every package in EXTRA_PACKAGES (colon-separated)
#          and for every AAR's package (read from the AAR's AndroidManifest.xml), all with the same ids;
#        - writes the resources apk that Robolectric loads in its binary resources mode.
set -euo pipefail

extract() { # extract ZIP DIR
  if command -v unzip >/dev/null; then
    unzip -q -o "$1" -d "$2"
  else
    (cd "$2" && "${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}/bin/jar" xf "$1")
  fi
}

cmd_unpack() {
  local src=$1 out=$2 aar name dir
  mkdir -p "$out"
  [ -d "$src" ] || return 0
  for aar in "$src"/*.aar; do
    [ -e "$aar" ] || continue
    aar=$(readlink -f "$aar")
    name=$(basename "$aar" .aar)
    dir="$out/$name"
    if [ -f "$dir/.unpacked" ] && [ "$dir/.unpacked" -nt "$aar" ]; then continue; fi
    rm -rf "$dir" && mkdir -p "$dir"
    extract "$aar" "$dir"
    touch "$dir/.unpacked"
  done
}

cmd_sources() {
  local src=$1 stubs=$2 list=$3 out=$4 dir
  rm -rf "$out" && mkdir -p "$out"
  for dir in "$src" "$stubs"; do
    [ -d "$dir" ] || continue
    (cd "$dir" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' | { grep -vxF -f "$list" || true; } \
      | tar -cf - -T -) | tar -C "$out" -xpf -
  done
}

cmd_aapt() {
  local framework_res=$1 manifest=$2 app_res=$3 aar_dir=$4 extra_packages=$5 r_dir=$6 apk=$7
  command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
  [ -f "$framework_res" ] || { echo "$framework_res not found: apt-get install android-framework-res" >&2; exit 1; }

  local res_args=(-S "$app_res") packages=() aar pkg
  [ -n "$extra_packages" ] && IFS=: read -r -a packages <<<"$extra_packages"

  # The first -S wins on a clash, so the app's res/ comes first and AARs follow in a stable order.
  if [ -d "$aar_dir" ]; then
    while IFS= read -r aar; do
      if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
        res_args+=(-S "$aar/res")
      fi
      if [ -f "$aar/AndroidManifest.xml" ]; then
        pkg=$(tr '\n' ' ' <"$aar/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*[[:space:]]package="\([^"]*\)".*/\1/p')
        [ -n "$pkg" ] && packages+=("$pkg")
      fi
    done < <(find "$aar_dir" -mindepth 1 -maxdepth 1 -type d | LC_ALL=C sort)
  fi

  local extra
  extra=$(printf '%s\n' "${packages[@]}" | LC_ALL=C sort -u | paste -sd: -)

  rm -rf "$r_dir"
  mkdir -p "$r_dir" "$(dirname "$apk")"
  local assets=()
  [ -d "$(dirname "$manifest")/assets" ] && assets=(-A "$(dirname "$manifest")/assets")

  aapt package -f -m --auto-add-overlay \
    -M "$manifest" \
    -I "$framework_res" \
    "${res_args[@]}" \
    "${assets[@]}" \
    --extra-packages "$extra" \
    -J "$r_dir" \
    -F "$apk"

  echo "aapt: $(find "$r_dir" -name R.java | wc -l) R.java files; resources apk $apk"
}

case "${1:-}" in
  unpack) shift; cmd_unpack "$@" ;;
  sources) shift; cmd_sources "$@" ;;
  aapt) shift; cmd_aapt "$@" ;;
  *) echo "usage: $0 unpack|sources|aapt ..." >&2; exit 2 ;;
esac
