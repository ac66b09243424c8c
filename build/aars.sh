#!/usr/bin/env bash
# Maven puts no AAR on a class path: this unzips the AARs that Maven copied to target/aar (and
# target/aar-test), puts their classes.jar and libs/*.jar into target/classes (target/test-classes),
# and makes R and target/resources.ap_ with Debian's aapt from the app's res/ and the AARs' res/.
set -euo pipefail
shopt -s nullglob
cd "$(dirname "$0")/.."
res=() pkgs=()
unpack() { # $1 folder of AARs, $2 folder for their classes
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    d=target/aar-x/$(basename "$aar" .aar)
    rm -rf "$d" && mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && { unzip -qo "$j" -x 'META-INF/*' -d "$2" || [ $? -eq 11 ]; }; done
    if [ "$1" = target/aar ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      res+=(-S "$d/res")
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    fi
  done
}
unpack target/aar target/classes
unpack target/aar-test target/test-classes
mkdir -p target/generated-sources/r
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
  -A src/main/assets -J target/generated-sources/r -F target/resources.ap_
