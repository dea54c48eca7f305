#!/usr/bin/env bash
# Android steps Maven has no plugin for; run by exec-maven-plugin in generate-sources.
#  1. unpack every .aar/.apklib that maven-dependency-plugin copied to BUILD/aar-files into
#     BUILD/aar/<groupId.artifactId>/ (plexus-archiver has no 'aar' unarchiver, so
#     dependency:unpack-dependencies can't do it)
#  2. put their classes on the class path: classes.jar and libs/*.jar are unzipped into
#     BUILD/classes; those from BUILD/aar-test-files (androidx.test AARs) into BUILD/test-classes
#  3. aapt: R.java for the app package and every library package into
#     BUILD/generated-sources/r, binary resources into BUILD/resources.ap_, symbols into BUILD/R.txt.
#     A first run finds the names res/ defines; gen-public-xml.py then pins each of those that the
#     hand-written R.java files name to their value (BUILD/pinned-res/values/public.xml), and the
#     second run builds with that pinning.
# Usage: android-prep.sh AAPT FRAMEWORK_RES_APK APP_PACKAGE SRC_MAIN BUILD_DIR
set -euo pipefail
aapt=$1 framework=$2 pkg=$3 srcmain=$4 build=$5

command -v "$aapt" >/dev/null || { echo "android-prep: '$aapt' not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "android-prep: $framework missing: apt-get install -y android-framework-res" >&2; exit 1; }

unz() { # unz ARCHIVE DEST [unzip -x patterns...]
  local a=$1 d=$2; shift 2
  mkdir -p "$d"
  # unzip exits 11 when an -x pattern matched nothing
  if command -v unzip >/dev/null; then unzip -qo "$a" -d "$d" ${1+-x "$@"} 2>/dev/null || [ $? -eq 11 ]
  else (cd "$d" && jar xf "$a" && rm -rf META-INF/MANIFEST.MF); fi
}

aars="$build/aar"
rm -rf "$aars"; mkdir -p "$aars" "$build/classes" "$build/test-classes"
for f in "$build"/aar-files/*.aar "$build"/aar-files/*.apklib; do
  [ -f "$f" ] || continue
  n=$(basename "$f"); n=${n%.*}
  unz "$f" "$aars/$n"
  for j in "$aars/$n/classes.jar" "$aars/$n"/libs/*.jar; do
    [ -f "$j" ] && unz "$j" "$build/classes" 'META-INF/*'
  done
done
for f in "$build"/aar-test-files/*.aar; do
  [ -f "$f" ] || continue
  n=$(basename "$f"); t="$build/aar-test/${n%.*}"
  rm -rf "$t"; unz "$f" "$t"
  for j in "$t/classes.jar" "$t"/libs/*.jar; do
    [ -f "$j" ] && unz "$j" "$build/test-classes" 'META-INF/*'
  done
done

gen="$build/generated-sources/r"
rm -rf "$gen"; mkdir -p "$gen"
args=(package -f -m --auto-add-overlay
      -M "$srcmain/AndroidManifest.xml"
      -I "$framework"
      -J "$gen"
      -F "$build/resources.ap_"
      --output-text-symbols "$build")
# first -S wins: the app's res, then the libraries'
[ -d "$srcmain/res" ] && args+=(-S "$srcmain/res")
[ -d "$srcmain/assets" ] && args+=(-A "$srcmain/assets")
extra=()
for d in $(ls -1d "$aars"/*/ 2>/dev/null | LC_ALL=C sort); do
  d=${d%/}
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then args+=(-S "$d/res"); fi
  [ -f "$d/AndroidManifest.xml" ] || continue
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && [ "$p" != "$pkg" ] || continue
  # a package whose R.java is hand-written in src/main/java keeps it (no generated duplicate)
  [ -f "$srcmain/java/${p//.//}/R.java" ] && continue
  case " ${extra[*]-} " in *" $p "*) ;; *) extra+=("$p");; esac
done
[ ${#extra[@]} -gt 0 ] && args+=(--extra-packages "$(IFS=:; echo "${extra[*]}")")

rfiles=$(grep -rl --include=R.java '^public final class R' "$srcmain/java")
"$aapt" "${args[@]}"
pinned="$build/pinned-res"
rm -rf "$pinned"; mkdir -p "$pinned/values"
python3 "$(dirname "$0")/gen-public-xml.py" "$pinned/values/public.xml" $rfiles --only-defined "$build/R.txt"
rm -rf "$gen"; mkdir -p "$gen"
args=("${args[@]:0:14}" -S "$pinned" "${args[@]:14}")
echo "android-prep: $aapt ${args[*]}"
"$aapt" "${args[@]}"
