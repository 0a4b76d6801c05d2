#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars, puts their classes into target/classes and
# makes R (for the app and each library package) with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
aars=$target/aars
gen=$target/generated-sources/r
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$gen"

res_args=()
packages=()
for aar in "$aars"/*.aar; do
    dir="${aar%.aar}"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
    fi
    # androidx.test comes with Robolectric: its classes belong to the tests only
    case "$(basename "$dir")" in androidx.*) out=$target/test-classes ;; *) out=$target/classes ;; esac
    if [ -f "$dir/classes.jar" ] && [ ! -f "$dir/.classes-done" ]; then
        mkdir -p "$out"
        # exit code 11: a jar with nothing but META-INF
        unzip -qq -o "$dir/classes.jar" -x 'META-INF/*' -d "$out" || [ $? -eq 11 ]
        touch "$dir/.classes-done"
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && packages+=("$pkg")
done
# R packages that the app's code names besides its own
packages+=(org.litepal com.library.widget app.common)
extra=$(IFS=:; echo "${packages[*]}")

aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -S src/main/res "${res_args[@]}" \
    -A src/main/assets \
    -I "$framework" \
    -J "$gen" \
    --extra-packages "$extra" \
    -F "$target/resources.ap_"
