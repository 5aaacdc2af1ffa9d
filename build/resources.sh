#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, puts their classes on the class path and makes R and the
# resource table with aapt. Arguments: AAR dir, generated sources dir, classes dir, resource table.
set -euo pipefail
aars=$1 gen=$2 classes=$3 table=$4
top=$(cd "$(dirname "$0")/.." && pwd)
res=(-S "$top/src/main/res") pkgs=()
mkdir -p "$gen" "$classes"
for aar in "$aars"/*.aar; do
    dir=${aar%.aar}
    if [[ ! -d $dir || $aar -nt $dir ]]; then
        rm -rf "$dir" && mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
    fi
    [[ -f $dir/classes.jar ]] && (cd "$classes" && jar xf "$dir/classes.jar" && rm -rf META-INF)
    if [[ -d $dir/res ]] && [[ -n $(ls -A "$dir/res") ]]; then
        res+=(-S "$dir/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$top/src/main/AndroidManifest.xml" "${res[@]}" \
    --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$table"
