#!/usr/bin/env bash
# Prepares an Android app build for plain Maven (no Android SDK, no Gradle):
#  1. unzips every AAR that maven-dependency-plugin copied to target/aar-files/{main,all}
#  2. puts each AAR's classes.jar (+ libs/*.jar) into target/classes (runtime AARs)
#     or target/test-classes (AARs only the tests use), so both class paths see them
#  3. makes the AARs' res/ digestible for Debian's aapt1 (tiny sed filters)
#  4. runs aapt1 against the API-29 framework-res.apk: app R, merged R.txt and the
#     binary resources apk for Robolectric
#  5. writes one R per library package from its R.txt + the merged ids, compiles all
#     R classes into target/classes (so kotlinc/javac never parse them)
#  6. writes com/android/tools/test_config.properties for Robolectric
# Needs: bash, unzip, sed, aapt (Debian package aapt), android-framework-res, javac.
set -euo pipefail

BASE=${1:?project basedir}
APP_PACKAGE=${2:?app package, e.g. de.example}
EXTRA_PACKAGES=${3:-}   # further packages that get the same R (the SDK modules)
T="$BASE/target"
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
JAVAC=${JAVAC:-javac}

# Skip when nothing changed since the last run (target/ kept, e.g. a second `mvn test`)
STAMP="$T/android-prep.stamp"
if [ -f "$STAMP" ] && [ -z "$(find "$BASE/pom.xml" "$BASE/src/main/AndroidManifest.xml" "$BASE/src/main/res" "$BASE/src/main/assets" \
      "${BASH_SOURCE[0]}" -newer "$STAMP" 2>/dev/null | head -1)" ] && [ -f "$T/classes/$(echo "$APP_PACKAGE" | tr . /)/R.class" ]; then
  echo "android-prep: up to date"; exit 0
fi

AARS="$T/aars"                 # one folder per AAR
GEN="$T/generated-sources/r"   # R.java files (kept for reference / IDEs)
CLASSES="$T/classes"
TEST_CLASSES="$T/test-classes"
# resource ids may change: the app's R constants are inlined by javac, so make
# maven-compiler-plugin recompile everything (kotlinc always does)
rm -rf "$AARS" "$GEN" "$T/maven-status"
mkdir -p "$AARS" "$GEN" "$CLASSES" "$TEST_CLASSES"

# ---- 1+2: unzip AARs, classes onto the class paths -------------------------------
for aar in "$T"/aar-files/all/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$AARS/$name"
  unzip -q -o "$aar" 'classes.jar' 'libs/*.jar' 'res/*' 'AndroidManifest.xml' 'R.txt' -d "$dir" 2>/dev/null || true
  if [ -f "$T/aar-files/main/$name.aar" ]; then dest="$CLASSES"; else dest="$TEST_CLASSES"; fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest"
  done
done

# ---- 3: filter library resources for aapt1 (API 29) ------------------------------
# a) drop -v31+ qualified folders (android:lStar, @android:color/system_* ... are API 31+)
find "$AARS" -mindepth 3 -maxdepth 3 -type d -path '*/res/*' -regextype posix-extended -regex '.*-v(3[0-9]|[4-9][0-9])' -exec rm -rf {} +
# b) material's <macro> (aapt2 only): inline every @macro/x and drop the definitions
MACROS="$T/macros.sed"
find "$AARS" -path '*/res/values/*.xml' -exec cat {} + \
  | sed -n 's#.*<macro name="\([^"]*\)">\([^<]*\)</macro>.*#s|@macro/\1\\b|\2|g#p' > "$MACROS"
VALUES=$(find "$AARS" -path '*/res/values*' -name '*.xml')
if [ -s "$MACROS" ]; then
  grep -l '@macro/' $VALUES $(find "$AARS" -path '*/res/*' -name '*.xml' ! -path '*/res/values*') 2>/dev/null \
    | xargs -r sed -i -f "$MACROS"
fi
# c) values: <id name=x/> -> <item type=id>; no format on android: attrs; 30% dimens;
#    android:lStar unknown to API 29 -> removed from declare-styleable (aliased in R below)
sed -i \
  -e '/<macro name=/d' \
  -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="\(android:[^"]*\)"#<attr name="\1"#g' \
  -e 's#<dimen name="\([^"]*\)">\([0-9.]*%\)</dimen>#<item name="\1" type="dimen">\2</item>#g' \
  -e '/<attr name="android:lStar"\/>/d' \
  $VALUES
# d) layouts: aapt1 wants @+id for ids referenced before they are declared
find "$AARS" -path '*/res/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +

# ---- 4: aapt1 ----------------------------------------------------------------------
RES_ARGS=(-S "$BASE/src/main/res")
for dir in "$AARS"/*/; do
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && RES_ARGS+=(-S "$dir/res")
done
ASSET_ARGS=()
[ -d "$BASE/src/main/assets" ] && ASSET_ARGS=(-A "$BASE/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" "${RES_ARGS[@]}" "${ASSET_ARGS[@]}" \
  -I "$FRAMEWORK_RES" -J "$GEN" -F "$T/resources.ap_" \
  --custom-package "$APP_PACKAGE" ${EXTRA_PACKAGES:+--extra-packages "$EXTRA_PACKAGES"} --output-text-symbols "$T"

# ---- 5: R classes -------------------------------------------------------------------
# Each library gets an R with exactly the symbols of its own R.txt, valued from the
# merged table ($T/R.txt). Symbols the filtered merge lacks get 0 / {} (used only on
# API 31+ paths); X_android_lStar (removed above) aliases X_lStar, same meaning.
for dir in "$AARS"/*/; do
  [ -s "$dir/R.txt" ] || continue   # library has (or sees) resources -> its code uses <pkg>.R
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  out="$GEN/${pkg//.//}/R.java"; mkdir -p "$(dirname "$out")"
  sort -s -k2,2 "$dir/R.txt" | awk -v pkg="$pkg" '
    NR == FNR { v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[$2 " " $3] = v; next }
    FNR == 1  { print "package " pkg ";\npublic final class R {" }
    {
      k = $2 " " $3; v = val[k]
      if (v == "" && $3 ~ /_android_lStar$/) { a = $3; sub(/_android_lStar$/, "_lStar", a); v = val[$2 " " a] }
      if (v == "") v = ($1 == "int[]") ? "{ }" : "0"
      if ($2 != type) { if (type != "") print "  }"; type = $2; print "  public static final class " type " {" }
      print "    public static final " $1 " " $3 " = " v ";"
    }
    END { if (type != "") print "  }"; print "}" }' "$T/R.txt" - > "$out"
done
"$JAVAC" -nowarn -encoding UTF-8 -d "$CLASSES" $(find "$GEN" -name R.java)

# ---- 6: tell Robolectric where things are -------------------------------------------
mkdir -p "$TEST_CLASSES/com/android/tools"
cat > "$TEST_CLASSES/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PACKAGE
EOF
touch "$STAMP"
echo "android-prep: $(ls "$AARS" | wc -l) AARs, $(find "$GEN" -name R.java | wc -l) R classes"
