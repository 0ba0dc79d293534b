#!/usr/bin/env bash
# Unpacks the Android libraries (AARs) that Maven copied to $1/aar, their classes into $1/classes (on the
# compile and test class paths: Maven can't take an AAR's classes.jar as a dependency), does the same with
# Debian's TuxGuitar jars (fetched with apt-get download, after apt-get update), fetches alphaTab with npm, compiles the app's resources with theirs through Debian's aapt (R classes for the app and every
# library package), writes the test_config.properties through which Robolectric loads the result, and builds
# the MSA OAID stand-in's empty native library into $1/native (java.library.path of the tests and the start).
set -euo pipefail
target=$1
root=$(cd "$(dirname "$0")/.." && pwd)
aars=$target/aar
work=$target/aar-unpacked
rm -rf "$work" "$target/generated-sources/r" "$target/merged-assets"
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/merged-assets" "$target/test-classes/com/android/tools"

res_args=(-S "$root/src/main/res")
packages=(koleton.base com.danielstone.materialaboutlibrary com.syvidex.baichuanshop)
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$work/$name
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && (cd "$target/classes" && unzip -q -o "$jar" -x 'META-INF/*')
  done
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  [ -d "$dir/assets" ] && cp -r "$dir/assets/." "$target/merged-assets/"
  if [ -d "$dir/res" ]; then
    # what aapt 1 refuses in these libraries' resources, mended in the unpacked copy
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
    find "$dir/res" -path '*/layout*' -name '*.xml' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g; s#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
    res_args+=(-S "$dir/res")
  fi
done
# Debian's TuxGuitar (arch all): the song model, Guitar Pro reader and writer, editor actions, MIDI player
if [ ! -f "$target/tuxguitar/usr/share/tuxguitar/lib/tuxguitar-lib.jar" ]; then
  mkdir -p "$target/tuxguitar"
  (cd "$target/tuxguitar" && apt-get download tuxguitar >/dev/null && dpkg-deb -x tuxguitar_*.deb .)
fi
for jar in lib/tuxguitar-lib.jar lib/tuxguitar-editor-utils.jar lib/tuxguitar-gm-utils.jar plugins/tuxguitar-gtp.jar; do
  (cd "$target/classes" && unzip -q -o "$target/tuxguitar/usr/share/tuxguitar/$jar" -x 'META-INF/MANIFEST.MF' 'META-INF/maven/*')
done
[ -d "$root/src/main/assets" ] && cp -r "$root/src/main/assets/." "$target/merged-assets/"
# alphaTab (npm package @coderline/alphatab) for the print page: its script and music font, into the assets
alphatab=$target/alphatab/package/dist
if [ ! -f "$alphatab/alphaTab.min.js" ]; then
  mkdir -p "$target/alphatab"
  (cd "$target/alphatab" && tar xzf "$(npm pack --silent @coderline/alphatab@1.8.4 | tail -n 1)")
fi
mkdir -p "$target/merged-assets/alphatab/font"
cp "$alphatab/alphaTab.min.js" "$target/merged-assets/alphatab/"
cp "$alphatab"/font/Bravura.woff "$alphatab"/font/Bravura.woff2 "$alphatab"/font/Bravura-OFL.txt "$target/merged-assets/alphatab/font/"

extra=$(printf '%s\n' "${packages[@]}" | grep -v '^com.syvidex.guitartabsearch$' | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
  -F "$target/resources.ap_" -A "$target/merged-assets" --extra-packages "$extra"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$target/merged-assets
android_custom_package=com.syvidex.guitartabsearch
PROPS

# the MSA OAID stand-in's native library: empty, built for this machine's architecture
mkdir -p "$target/native"
gcc -shared -fPIC -o "$target/native/libmsaoaidsec.so" "$root/stubs/com/bun/miitmdid/msaoaidsec.c"
