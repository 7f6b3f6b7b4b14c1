#!/usr/bin/env bash
# Unpacks the AAR dependencies onto the class path and runs Debian's aapt to make R and target/resources.ap_.
set -euo pipefail
base=$1
t=$base/target
rm -rf "$t/aar/x" && mkdir -p "$t/aar/x" "$t/classes" "$t/test-classes" "$t/generated-sources/aapt"
unpack() { # list-file classes-dir
  local n=0 res=()
  for aar in $(tr ':' '\n' < "$1"); do
    [ -f "$aar" ] || continue
    local d=$t/aar/x/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' 'module-info.class' '*/R.class' '*/R$*.class' -d "$2"
    done
    n=$((n+1))
  done
  echo "unpacked $n AARs from $(basename "$1")"
}
unpack "$t/aar/main-aars.txt" "$t/classes"
unpack "$t/aar/test-aars.txt" "$t/test-classes"
args=() pkgs=()
for d in "$t"/aar/x/*/; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  if [ -d "$d/res" ] || [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
  if [ -d "$d/res" ]; then
    find "$d/res" -name '*.xml' -exec sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' {} +
    args+=(-S "$d/res")
  fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk -S "$base/src/main/res" "${args[@]}" \
  -J "$t/generated-sources/aapt" -F "$t/resources.ap_" -A "$base/src/main/assets" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
