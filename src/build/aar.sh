#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources. Turns the AARs that maven-dependency-plugin copied to
# target/aar-files/{main,test}/ plus src/main/res into
#   target/classes/**              classes.jar (+ libs/*.jar) of every main AAR  -> javac + Robolectric see them
#   target/test-classes/**         classes.jar of test-only AARs (androidx.test:monitor, espresso-idling-resource)
#   target/generated-sources/r/    R.java of the app package (final ids) and of every AAR package with an R.txt
#   target/resources.ap_           resource APK (resources.arsc + compiled XML + manifest) for Robolectric
# with Debian's aapt (v1) against Debian's framework-res.apk (API 29).
# usage: aar.sh <target-dir> <framework-res.apk>
set -euo pipefail
target=$1
framework=$2
base=$(cd "$target/.." && pwd)
manifest="$base/src/main/AndroidManifest.xml"
gen="$target/generated-sources/r"
mkdir -p "$target/classes" "$target/test-classes"

# aapt v1 rejects some AAPT2-era resource syntax; rewrite it to the equivalent v1 form (same resources, same ids):
#   values:  <id name="x"/>                        -> <item type="id" name="x"/>
#            <attr format=".." name="android:x"/>  -> <attr name="android:x"/>   (format of a framework attr)
#   others:  "@id/x" (forward reference)           -> "@+id/x"
normalize_res() {
  find "$1" -path '*/values*/*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
  find "$1" -name '*.xml' ! -path '*/values*/*' -exec sed -i 's#"@id/#"@+id/#g' {} +
}

# --- app res, staged: aapt v1 has no "navigation" resource type ("invalid resource directory name"),
#     so res/navigation*/X.xml goes to res/xml*/X.xml, @navigation/ becomes @xml/, and R.navigation is added below
stage="$target/res-app"
rm -rf "$stage"; cp -r "$base/src/main/res" "$stage"
navs=()
for nd in "$stage"/navigation*; do
  [ -d "$nd" ] || continue
  xd="$stage/xml${nd##*/navigation}"
  mkdir -p "$xd"
  for f in "$nd"/*.xml; do
    n=$(basename "$f" .xml)
    if [ -e "$xd/$n.xml" ]; then echo "aar.sh: $f clashes with $xd/$n.xml" >&2; exit 1; fi
    mv "$f" "$xd/"; navs+=("$n")
  done
  rmdir "$nd"
done
if [ ${#navs[@]} -gt 0 ]; then
  { grep -rl --include='*.xml' '@navigation/' "$stage" || true; } | xargs -r sed -i 's#@navigation/#@xml/#g'
fi
normalize_res "$stage"
res_args=(-S "$stage")   # first -S wins on conflicts: the app overrides libraries

# --- main AARs
aars="$target/aar"
rm -rf "$aars"; mkdir -p "$aars"
pkgs=()
for f in "$target"/aar-files/main/*.aar; do
  [ -e "$f" ] || continue
  d="$aars/$(basename "$f" .aar)"
  mkdir -p "$d"
  unzip -q -o "$f" 'classes.jar' 'libs/*' 'res/*' AndroidManifest.xml R.txt -d "$d" 2>/dev/null || true
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -q -o "$j" -d "$target/classes"; fi
  done
  if [ -d "$d/res" ]; then normalize_res "$d/res"; res_args+=(-S "$d/res"); fi
  # an AAR whose R.txt is non-empty uses its own R class at run time
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
    if [ -n "$p" ]; then pkgs+=("$p=$d/R.txt"); fi
  fi
done

# --- test-only AARs (Maven leaves their classes off the test class path)
for f in "$target"/aar-files/test/*.aar; do
  [ -e "$f" ] || continue
  d="$target/test-aar/$(basename "$f" .aar)"
  mkdir -p "$d"
  unzip -q -o "$f" 'classes.jar' 'libs/*' -d "$d" 2>/dev/null || true
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -q -o "$j" -d "$target/test-classes"; fi
  done
done

asset_args=()
if [ -d "$base/src/main/assets" ]; then asset_args=(-A "$base/src/main/assets"); fi

# --- aapt: app R.java (final ids: switch/case on R.id compiles), R.txt, resource APK
rm -rf "$gen" "$target/rtxt"; mkdir -p "$gen" "$target/rtxt"
aapt package -f -m --auto-add-overlay \
  -M "$manifest" \
  -I "$framework" \
  "${res_args[@]}" "${asset_args[@]}" \
  -J "$gen" \
  --output-text-symbols "$target/rtxt" \
  -F "$target/resources.ap_"

# --- R classes of the AAR packages: the symbols of the AAR's own R.txt with the app's ids (as AGP does);
#     aapt --extra-packages would put every symbol into every package (30 x 42k-line R.java, 69 MB of source)
for entry in "${pkgs[@]}"; do
  pkg=${entry%%=*}; lib_rtxt=${entry#*=}
  out="$gen/${pkg//.//}/R.java"; mkdir -p "$(dirname "$out")"
  awk -v pkg="$pkg" '
    FNR == NR { k = $2 " " $3; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); app[k] = v; jt[k] = $1; next }
    {
      k = $2 " " $3
      if (!(k in app)) { missing++; next }   # symbol of an older version of a dependency: not in the merged table
      if (seen[k]++) next
      if (!($2 in body)) types[++nt] = $2
      v = app[k]; if (jt[k] == "int[]") { gsub(/[{}]/, "", v); v = "{" v "}" }
      body[$2] = body[$2] "        public static final " jt[k] " " $3 " = " v ";\n"
    }
    END {
      print "/* generated by src/build/aar.sh from the AAR R.txt and the app R.txt */"
      print "package " pkg ";\n\npublic final class R {"
      for (i = 1; i <= nt; i++) printf "    public static final class %s {\n%s    }\n", types[i], body[types[i]]
      print "}"
      if (missing) printf "aar.sh: %s: %d symbols of its R.txt are not in the merged resources (skipped)\n", pkg, missing > "/dev/stderr"
    }' "$target/rtxt/R.txt" "$lib_rtxt" > "$out"
done

# --- R.navigation: same ids as the R.xml entries the graphs were compiled as
if [ ${#navs[@]} -gt 0 ]; then
  app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n1)
  r="$gen/${app_pkg//.//}/R.java"
  nav_class="    public static final class navigation {"
  for n in $(printf '%s\n' "${navs[@]}" | sort -u); do
    id=$(awk -v n="$n" '/public static final class xml /{x=1} x && $0 ~ "int "n"=" {sub(/.*=/,""); sub(/;.*/,""); print; exit}' "$r")
    nav_class+=$'\n'"        public static final int $n=$id;"
  done
  nav_class+=$'\n'"    }"
  last=$(grep -n '^}' "$r" | tail -n1 | cut -d: -f1)   # closing brace of class R
  { head -n $((last-1)) "$r"; printf '%s\n' "$nav_class"; tail -n +"$last" "$r"; } > "$r.tmp" && mv "$r.tmp" "$r"
fi
echo "aar.sh: $(ls "$aars" | wc -l) AARs, R.java for $(find "$gen" -name R.java | wc -l) packages, resources.ap_ $(stat -c %s "$target/resources.ap_") bytes"
