#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, links their resources with the app's by Debian's aapt into R.java and an APK
# (read by Robolectric), and puts the AARs' classes into the class folders.
# Usage: build/aapt.sh <target dir> <framework-res.apk>
set -euo pipefail
t=$1
unpack() { # <aar folder> <class folder>: prints "-S res" args and packages with resources
    for a in "$1"/*.aar; do
        [ -e "$a" ] || continue
        d=$t/aar/$(basename "$a" .aar)
        rm -rf "$d" && mkdir -p "$d" && unzip -qo "$a" -d "$d"
        for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -e "$j" ] && unzip -qo "$j" -d "$2"; done
        if [ -s "$d/R.txt" ]; then
            echo "$d $(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
        fi
    done
}
mkdir -p "$t/classes" "$t/test-classes" "$t/generated-sources/r"
unpack "$t/aar-test-files" "$t/test-classes" > /dev/null
args=(); pkgs=()
while read -r d p; do
    [ -d "$d/res" ] && args+=(-S "$d/res")
    pkgs+=("$p")
done < <(unpack "$t/aar-files" "$t/classes")
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$2" -S src/main/res "${args[@]}" \
    -A src/main/assets --extra-packages "$extra" -J "$t/generated-sources/r" -F "$t/freetalk.apk"
