#!/bin/bash
# Puts the unpacked AARs' classes on the class path and builds R and the resource apk with aapt.
# Arguments: the build directory, the framework-res.apk that aapt links against.
set -e
BUILD="$1"
FRAMEWORK="$2"
ROOT="$(cd "$(dirname "$0")/.." && pwd)"
mkdir -p "$BUILD/classes" "$BUILD/test-classes/com/android/tools" "$BUILD/generated-sources/r"

RES=()
PACKAGES=()
for file in "$BUILD"/aars/*.aar; do
    aar="$BUILD/aar/$(basename "$file" .aar)"
    mkdir -p "$aar"
    unzip -q -o "$file" -d "$aar"
    # androidx.test is needed by the tests only
    case "$aar" in
        */androidx.test.*) target="$BUILD/test-classes" ;;
        *) target="$BUILD/classes" ;;
    esac
    if [ -f "$aar/classes.jar" ]; then
        unzip -q -o "$aar/classes.jar" -d "$target"
    fi
    if [ -d "$aar/res" ]; then
        RES+=(-S "$aar/res")
    fi
    if [ -s "$aar/R.txt" ]; then
        PACKAGES+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
    fi
done

EXTRA=$(IFS=:; echo "${PACKAGES[*]}")
aapt package -f -m --auto-add-overlay \
    -J "$BUILD/generated-sources/r" \
    -M "$ROOT/src/main/AndroidManifest.xml" \
    -S "$ROOT/src/main/res" "${RES[@]}" \
    -A "$ROOT/src/main/assets" \
    -I "$FRAMEWORK" \
    --extra-packages "$EXTRA" \
    -F "$BUILD/resources.apk"
# The app keeps its own Manifest.java
rm -f "$BUILD/generated-sources/r/com/syrelia/mode/Manifest.java"

cat > "$BUILD/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$BUILD/resources.apk
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_custom_package=com.syrelia.mode
PROPS
