#!/bin/bash
# The Android steps of the build, run by the pom (exec-maven-plugin, generate-sources) from the project's folder:
# 1. unpacks each AAR that copy-dependencies put in target/aars/<scope>/ into target/aar/<groupId.artifactId-version>/
#    and extracts its classes into target/classes (the app's AARs) or target/aar-test-classes (Robolectric's,
#    kept out of target/test-classes where surefire would take them for tests);
# 2. aapt compiles src/main/res with every app AAR's res into target/app.ap_ and writes R for the app
#    and for each AAR's package into target/generated-sources/r;
# 3. writes Robolectric's resource config.
set -euo pipefail
shopt -s nullglob
cd "$(dirname "$0")/.."
res=() pkgs=()
for scope in compile test; do
  classes=target/classes; [ $scope = compile ] || classes=target/aar-test-classes
  for aar in target/aars/$scope/*.aar; do
    d=target/aar/$(basename "$aar" .aar)
    rm -rf "$d"; mkdir -p "$d" $classes; unzip -q "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do unzip -qo "$jar" -d $classes; done
    if [ $scope = compile ]; then
      if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
      pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
  done
done
mkdir -p target/generated-sources/r target/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F target/app.ap_
cat > target/test-classes/com/android/tools/test_config.properties <<END
android_resource_apk=$PWD/target/app.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.lanbevo.fsis.firstaidinformationsystem
END
