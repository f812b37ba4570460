#!/usr/bin/env bash
# Generates R.java for the app package and for every library (AAR) package with resources, using Debian's aapt
# (apt-get install aapt android-framework-res). Called by the pom (exec-maven-plugin, generate-sources).
# Usage: gen-r.sh <manifest> <app res dir> <unpacked aars dir> <output java dir> [extra app packages, colon-separated] [resources.ap_ to write] [assets dir]
set -euo pipefail
manifest=$1 res=$2 aars=$3 out=$4 extra=${5:-} apk=${6:-} assets=${7:-}
fw=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "gen-r.sh: aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$fw" ] || { echo "gen-r.sh: $fw missing: apt-get install -y android-framework-res" >&2; exit 1; }
args=() pkgs=()
[ -n "$extra" ] && pkgs+=("$extra")
for d in "$aars"/*/; do
  d=${d%/}
  # library package: from its manifest; a library gets an R class only if it declares resources (non-empty R.txt)
  [ -s "$d/R.txt" ] || continue
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  [ -d "$d/res" ] && args+=(-S "$d/res")
done
rm -rf "$out"; mkdir -p "$out"
IFS=: ; extra_pkgs="${pkgs[*]}"; unset IFS
# -S order: the app first (it wins), then the libraries; --auto-add-overlay lets later dirs add new resources.
aapt package -f -m --auto-add-overlay \
  -M "$manifest" -S "$res" "${args[@]}" \
  -I "$fw" -J "$out" --extra-packages "$extra_pkgs" ${apk:+-F "$apk"} ${assets:+-A "$assets"}
echo "gen-r.sh: $(find "$out" -name R.java | wc -l) R.java files in $out"
