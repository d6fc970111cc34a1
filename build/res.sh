#!/bin/sh
# Unpacks the AARs that Maven copied to $1/aar (classes into $1/classes, res and manifest beside
# them), then runs aapt v1 over src/main/res and every AAR's res to make R for the app and each
# library package, and the resource table $1/resources.ap_ that Robolectric loads.
set -e
target="$1"
framework="$2"
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/libs"
stamp="$target/libs/.stamp"
# Maven may copy an AAR with its old modification time: a new one without a libs dir counts too.
for aar in "$target"/aar/*.aar; do
    [ -d "$target/libs/$(basename "$aar" .aar)" ] || rm -f "$stamp"
done
if [ ! -f "$stamp" ] || [ -n "$(find "$target/aar" -newer "$stamp" -name '*.aar' 2>/dev/null)" ]; then
    rm -rf "$target/libs"
    mkdir -p "$target/libs"
    for aar in "$target"/aar/*.aar; do
        name=$(basename "$aar" .aar)
        dir="$target/libs/$name"
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir" 'classes.jar' 'res/*' 'AndroidManifest.xml' 'libs/*.jar' 2>/dev/null || true
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes" -x 'META-INF/*' || true
        done
        if [ -d "$dir/res" ]; then
            # aapt v1 reads neither <id name=".."/> nor a format on an android: attribute.
            find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i \
                -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
                -e 's#<attr format="[^"]*" name="\(android:[^"]*\)"\s*/>#<attr name="\1"/>#g' \
                -e 's#<attr name="\(android:[^"]*\)" format="[^"]*"\s*/>#<attr name="\1"/>#g' {} +
        fi
    done
    touch "$stamp"
fi
args=""
packages="top.teltalio.scan"
for dir in "$target"/libs/*/; do
    [ -f "$dir/AndroidManifest.xml" ] || continue
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -d "$dir/res" ] && [ -n "$(ls "$dir/res")" ] || continue
    # aapt v1 cannot read <macro> (material): such res stays out, but the package still gets an R
    # of the app's resources, where values/media.xml gives what material's side sheets read.
    if grep -qs '<macro' "$dir/res/values/values.xml"; then
        packages="$packages:$pkg"
        continue
    fi
    args="$args -S $dir/res"
    packages="$packages${packages:+:}$pkg"
done
rm -rf "$target/generated-sources/r"
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res $args \
    -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" \
    --extra-packages "$packages"
