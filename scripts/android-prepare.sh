#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources, cwd = project basedir.
# In:  target/aars/*.aar              (code + res)   } both filled by
#      target/aars-classes-only/*.aar (code only)    } maven-dependency-plugin copy-dependencies
# Out: AAR classes unzipped into target/classes (on javac's and surefire's class path),
#      target/generated-sources/r/**/R.java, target/app-resources.apk (for Robolectric)
set -euo pipefail
FW="${1:-/usr/share/android-framework-res/framework-res.apk}"
T=target
EX=$T/aar-exploded
GEN=$T/generated-sources/r
rm -rf "$EX" "$GEN"
mkdir -p "$EX" "$GEN" "$T/classes"
RES_ARGS=()
PKGS=()
shopt -s nullglob
for aar in "$T"/aars/*.aar "$T"/aars-classes-only/*.aar; do
  d="$EX/$(basename "$aar" .aar)"
  mkdir -p "$d"
  unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    unzip -qqo "$j" -d "$T/classes" -x 'META-INF/MANIFEST.MF'
  done
  case "$aar" in *aars-classes-only/*) continue ;; esac
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt v1 does not know the <id name="x"/> tag that newer AARs use
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    RES_ARGS+=(-S "$d/res")
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
  fi
done
ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
EXTRA=$(IFS=:; echo "${PKGS[*]}")
echo "android-prepare: R for the app + ${#PKGS[@]} library packages: $EXTRA"
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -S src/main/res "${RES_ARGS[@]}" "${ASSETS[@]}" \
  --extra-packages "$EXTRA" \
  -I "$FW" \
  -J "$GEN" \
  -F "$T/app-resources.apk"
