#!/usr/bin/env bash
# Called by the pom (generate-sources) in target/: unpacks the AARs onto the class folders and has aapt build R and
# the resource file that Robolectric loads. Arguments: framework-res.apk, the main AARs, the test AARs.
set -e
base=$(cd "$(dirname "$0")" && pwd)
folder() { # AAR -> its own folder, named by the last part of its group and its file name
    echo "aars/$(basename "$(dirname "$(dirname "$(dirname "$1")")")")-$(basename "$1" .aar)"
}
unpack() { # AAR, class folder
    local d=$(folder "$1")
    [ -d "$d" ] || unzip -qo "$1" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ ! -f "$j" ] || unzip -qo "$j" -d "$2" -x 'META-INF/*'; done
}
mkdir -p aars classes test-classes/com/android/tools generated-sources/r
res=() pkgs=''
for a in $2; do
    unpack "$a" classes
    d=$(folder "$a")
    [ ! -d "$d/res" ] || res+=(-S "$d/res")
    pkgs="$pkgs:$(sed -n 's/.*package="\([a-zA-Z0-9_.]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
for a in $3; do unpack "$a" test-classes; done
assets=()
[ ! -d "$base/src/main/assets" ] || assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$1" "${assets[@]}" \
    -S "$base/src/main/res" "${res[@]}" --extra-packages "${pkgs#:}" -J generated-sources/r -F resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.brivetro.starpointapp\n' \
    "$base/src/main/AndroidManifest.xml" "$PWD/resources.ap_" > test-classes/com/android/tools/test_config.properties
