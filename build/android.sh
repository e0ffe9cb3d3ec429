#!/usr/bin/env bash
# Build step run by maven-antrun in generate-sources (see pom.xml): the Android parts Maven lacks.
#  1. unpacks the AARs that copy-dependencies put in target/aars/{main,test}: main classes go to
#     target/classes, test ones (androidx.test:monitor) to target/test-aar-classes;
#  2. one aapt run makes com.miviNex.R, the AARs' R classes and the compiled resources that
#     Robolectric loads (target/resources.ap_), and writes Robolectric's test_config.properties;
#  3. gcc builds the empty libiconv.so that ZBarScannerActivity loads.
# Usage: build/android.sh TARGET_DIR FRAMEWORK_RES_APK
set -euo pipefail
target=$(cd "$1" && pwd)
framework=$2
base=$(pwd)
aar=$target/aar
rm -rf "$aar" "$target/generated-sources/r" "$target/test-aar-classes"
mkdir -p "$aar" "$target/classes" "$target/test-aar-classes/com/android/tools" "$target/generated-sources/r" "$target/native"

res_args=()
packages=()
for scope in main test; do
    dest=$target/classes
    [ "$scope" = test ] && dest=$target/test-aar-classes
    for file in "$target"/aars/$scope/*.aar; do
        [ -f "$file" ] || continue
        name=$(basename "$file" .aar)
        dir=$aar/$scope/$name
        mkdir -p "$dir"
        (cd "$dir" && jar xf "$file")
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && (cd "$dest" && jar xf "$jar")
        done
        [ "$scope" = main ] || continue
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        # androidx res clashes with support-compat's attrs; androidx.core's R equals support-compat's.
        case "$name" in androidx.*) ;; *) [ -d "$dir/res" ] && res_args+=(-S "$dir/res") ;; esac
    done
done

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
    -I "$framework" --custom-package com.miviNex --extra-packages "$extra" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"

cat > "$target/test-aar-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.miviNex
EOF

gcc -shared -fPIC -o "$target/native/libiconv.so" "$base/stubs/iconv.c"
