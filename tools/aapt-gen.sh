#!/usr/bin/env bash
# 1) unzips the AARs that maven-dependency-plugin copied to target/aar-files/{main,classes-only,test};
#    their classes.jar (+ libs/*.jar) go into target/classes (main) or target/test-classes (test-only AARs)
# 2) Debian's aapt: R.java for the app package AND every AAR package (--extra-packages), and the
#    compiled resource package target/resources.ap_ (resources.arsc + binary XML + manifest);
#    the SDK packages that read their own R (ru.valvonex.*) get one too
# 3) target/test-config/com/android/tools/test_config.properties for Robolectric (binary resources)
# usage: aapt-gen.sh <src/main> <target> <framework-res.apk> <app-package> [own-library-package...]
set -euo pipefail
MAIN=$(cd "$1" && pwd) T=$(cd "$2" && pwd) FRAMEWORK=$3 APP_PKG=$4
shift 4
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }

explode() {  # $1 = aar-files subdir, $2 = where classes go
  mkdir -p "$2"
  for aar in $(ls "$T/aar-files/$1"/*.aar 2>/dev/null | sort); do
    d="$T/aars/$1/$(basename "$aar" .aar)"
    rm -rf "$d" && mkdir -p "$d" && (cd "$d" && jar xf "$aar")
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && (cd "$2" && jar xf "$j")
    done
  done
  rm -rf "$2/META-INF/MANIFEST.MF"
}
explode main "$T/classes"
explode classes-only "$T/classes"     # legacy com.android.support classes for Glide 3 etc.: no res, no R
explode test "$T/test-classes"

res_args=(-S "$MAIN/res")    # first -S wins on duplicates: app res first, then AARs (sorted = deterministic)
pkgs=("$@")
for d in $(ls -d "$T/aars/main"/*/ | sort); do
  d=${d%/}
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  # an R class only for AARs that have resources (R.txt non-empty): their code reads R.<type>.<name>
  [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ] && [ -s "$d/R.txt" ] && pkgs+=("$pkg")
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res_args+=(-S "$d/res")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

GEN="$T/generated-sources/r"
rm -rf "$GEN" && mkdir -p "$GEN"
aapt package -f -m --auto-add-overlay \
  -M "$MAIN/AndroidManifest.xml" "${res_args[@]}" \
  -I "$FRAMEWORK" \
  -J "$GEN" --extra-packages "$extra" \
  -F "$T/resources.ap_" 2>&1 | grep -v '^nothing matches overlay file' >&2 || true
[ -f "$GEN/${APP_PKG//.//}/R.java" ] || { echo "aapt failed" >&2; exit 1; }

mkdir -p "$T/test-config/com/android/tools"
cat > "$T/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MAIN/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PKG
PROPS
