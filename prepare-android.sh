#!/bin/sh
# Turns the AARs that Maven copied into target/aar (and target/aar-test) into what
# javac, surefire and Robolectric need; run from the project folder by mvn:
#   - each AAR's classes go into target/classes (test-only AARs: target/test-classes);
#   - Debian's aapt (v1) links src/main/res with every AAR's res against the API 29
#     framework, writing R.java for the app and for each library package (library
#     classes read their own R at run time) and the resource apk target/resources.ap_;
#   - test_config.properties tells Robolectric where the manifest and that apk are.
set -eu
build=$1                                   # absolute path of target/
framework=/usr/share/android-framework-res/framework-res.apk

unpack() {  # $1: folder of .aar files, $2: where their classes go
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    dir=${aar%.aar}
    rm -rf "$dir" && unzip -q "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -e "$jar" ]; then unzip -q -o "$jar" -d "$2"; fi
    done
  done
}
unpack "$build/aar" "$build/classes"
unpack "$build/aar-test" "$build/test-classes"

res="-S src/main/res"
packages=""
for dir in "$build"/aar/*/; do
  # AARs are made for aapt2 and newer frameworks. For aapt v1 and API 29: drop
  # resources for API 30 and up, and rewrite four things v1 rejects: <id name="x"/>
  # (v1 wants <item type="id" .../>), a format given to a framework attribute in a
  # declare-styleable, @id/x used before the @+id/x that makes it, and 30% as a dimen.
  rm -rf "$dir"res/*-v3[0-9] "$dir"res/*-v[4-9][0-9]
  find "$dir" -path "*/res/*" -name "*.xml" -exec sed -i \
    -e 's/<id name=/<item type="id" name=/g' \
    -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' \
    -e 's/"@id\//"@+id\//g' \
    -e 's#<dimen name="\([^"]*\)">\([0-9.]*%\)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#' {} +
  if [ -d "$dir/res" ]; then res="$res -S $dir/res"; fi
  if [ -s "$dir/R.txt" ]; then      # the library has resources, so its classes use its R
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
  fi
done
mkdir -p "$build/generated-sources/r"
assets=""
if [ -d src/main/assets ]; then assets="-A src/main/assets"; fi
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -I "$framework" \
  $res $assets \
  -J "$build/generated-sources/r" --extra-packages "${packages#:}" \
  -F "$build/resources.ap_"

app_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -n 1)
mkdir -p "$build/test-classes/com/android/tools"
cat > "$build/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$build/resources.ap_
android_custom_package=$app_package
PROPS
