#!/usr/bin/env bash
# The build's resource step, run by pom.xml in generate-sources:
#  1. target/app-src: src/main/java less the paths pom.xml keeps out of the build;
#  2. each AAR (copied by the dependency plugin) unpacked, its classes.jar (and libs/*.jar) into target/classes, for the class path;
#  3. Debian's aapt: R for the app, the barcode scanner and every library package, and the
#     resource apk that Robolectric loads through com/android/tools/test_config.properties.
# Arguments: the build directory, framework-res.apk, then the excluded paths.
set -euo pipefail
target=$1; framework=$2; shift 2
rm -rf "$target/app-src"; mkdir -p "$target/app-src" "$target/classes" "$target/generated-sources/r"
cp -r src/main/java/. "$target/app-src/"
for p in $*; do rm -rf "$target/app-src/$p"; done

packages=com.zenvedex.barcodescanner
res=(-S src/main/res)
for file in "$target"/aar/*.aar; do
  aar=${file%.aar}/
  sum=$(md5sum < "$file")
  if [ "$(cat "$aar".md5 2>/dev/null)" != "$sum" ]; then
    rm -rf "$aar"; unzip -qo "$file" -d "$aar"; echo "$sum" > "$aar".md5
    # newer AARs declare ids as <id name=".."/>, which Debian's aapt does not read: the same as <item>
    find "$aar" -path '*/res/values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
  fi
  for jar in "$aar"classes.jar "$aar"libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes"
  done
  if [ -s "$aar"R.txt ]; then
    packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar"AndroidManifest.xml | head -1)
  fi
  [ -d "$aar"res ] && res+=(-S "$aar"res)
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --extra-packages "$packages" -M src/main/AndroidManifest.xml \
  "${res[@]}" "${assets[@]}" -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_"

config="$target/test-classes/com/android/tools"
mkdir -p "$config"
cat > "$config/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.zenvedex.mobileapp
PROPS
