#!/usr/bin/env bash
# Unpacks the project's AARs and runs aapt; called by exec-maven-plugin (generate-sources).
# Inputs (environment, set in the pom):
#   AARS_MAIN / AARS_TEST  ':'-separated AAR paths (dependency:build-classpath, compile+runtime / test-only)
#   AAR_DIR   where each AAR is unpacked (one folder per AAR)
#   CLASSES / TEST_CLASSES  where the AARs' classes.jar (+ libs/*.jar) are extracted
#   MANIFEST RES PLATFORM GEN APK  aapt's -M, first -S, -I, -J, -F
#   EXTRA_PACKAGES  the app's own extra R packages, ':'-separated
set -euo pipefail
rm -rf "$AAR_DIR" "$GEN"
mkdir -p "$AAR_DIR" "$GEN" "$(dirname "$APK")" "$CLASSES" "$TEST_CLASSES"
res_args=(-S "$RES")
pkgs="${EXTRA_PACKAGES:-}"

unpack() { # $1 = aar, $2 = folder for its classes, $3 = main|test
  local aar=$1 classes=$2 d pkg
  [ -f "$aar" ] || return 0
  d="$AAR_DIR/$3/$(basename "$aar" .aar)"
  mkdir -p "$d"
  unzip -q -o "$aar" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$classes"
  done
  [ "$3" = main ] || return 0
  if [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f -print -quit)" ]; then
    # aapt2-only shorthand that Debian's aapt (v1) rejects: <id name="x"/> -> <item type="id" name="x"/>
    find "$d/res" -path '*/values*' -name '*.xml' -exec \
      sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    res_args+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
    pkgs="${pkgs:+$pkgs:}$pkg"
  fi
}

IFS=: read -r -a main_aars <<< "${AARS_MAIN:-}"
IFS=: read -r -a test_aars <<< "${AARS_TEST:-}"
for a in "${main_aars[@]}"; do unpack "$a" "$CLASSES" main; done
for a in "${test_aars[@]}"; do unpack "$a" "$TEST_CLASSES" test; done

set -x
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" "${res_args[@]}" -I "$PLATFORM" \
  -J "$GEN" ${pkgs:+--extra-packages "$pkgs"} -F "$APK"
