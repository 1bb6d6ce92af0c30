#!/usr/bin/env bash
# Build step run by Maven (exec-maven-plugin, generate-sources): unpacks the AARs that
# maven-dependency-plugin copied into target/aar onto the class paths, runs aapt to make R and the
# resource package, and writes the config that tells Robolectric where they are.
# Usage: bash android-build.sh <framework-res.apk>
set -euo pipefail
cd "$(dirname "$0")"
framework=$1
base=$PWD
target=$base/target
app_package=com.telrirex.techno.apps.mobile.location.tracker

res_args=()
packages=()
for scope in main test; do
    classes=$target/classes
    [[ $scope == test ]] && classes=$target/test-classes
    mkdir -p "$classes"
    for aar in "$target"/aar/$scope/*.aar; do
        [[ -e $aar ]] || continue
        dir=$target/aar/exploded/$(basename "$aar" .aar)
        if [[ ! -d $dir ]]; then
            mkdir -p "$dir"
            (cd "$dir" && jar xf "$aar")
        fi
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [[ -e $jar ]] || continue
            (cd "$classes" && jar xf "$jar" && rm -f META-INF/MANIFEST.MF)
        done
        if [[ $scope == main && -d $dir/res ]] && [[ -n $(ls -A "$dir/res") ]]; then
            res_args+=(-S "$dir/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        fi
    done
done

mkdir -p "$target/generated-sources/r"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -A src/main/assets -I "$framework" \
    -J "$target/generated-sources/r" --extra-packages "$extra" \
    -F "$target/resources.ap_"

config=$target/test-config/com/android/tools
mkdir -p "$config"
cat > "$config/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=$app_package
EOF
