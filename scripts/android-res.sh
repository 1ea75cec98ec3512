#!/bin/bash
# Unpacks the aar dependencies (copied to target/aars) into target/classes, then generates R
# (com.wondertek.cj_yun, com.xjmty.kepingxian and the aars' packages) and packages the resources
# into target/resources.ap_ with Debian's aapt; Robolectric reads that apk.
set -e
target="$1"
base="$(cd "$(dirname "$0")/.." && pwd)"
aars="$target/aar"
mkdir -p "$target/classes" "$target/generated-sources/r"

if [ ! -f "$aars/.done" ] || [ -n "$(find "$target/aars" -newer "$aars/.done" | head -1)" ]; then
  rm -rf "$aars"; mkdir -p "$aars"
  for f in "$target"/aars/*.aar; do
    [ -e "$f" ] || continue
    d="$aars/$(basename "$f" .aar)"
    unzip -q -o "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -q -o "$j" -d "$target/classes"; fi
    done
    rm -f "$target/classes/META-INF/MANIFEST.MF"
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      # Debian's aapt is v1: it knows <item type="id"/> but not <id/>
      find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item name="\1" type="id"/>#g' {} +
      echo "$d/res" >> "$aars/res-dirs"
    fi
    if [ -s "$d/R.txt" ]; then
      sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1 >> "$aars/packages"
    fi
  done
  # the refresh library (SmartRefreshLayout 2.1.0) is built against android.support: rename to androidx
  if [ -d "$target/classes/com/scwang" ]; then
    java -cp "$target/tools/asm-9.6.jar:$target/tools/asm-commons-9.6.jar" "$base/scripts/Jetify.java" "$target/classes/com/scwang"
  fi
  # framework-res (API 29) lacks android:lStar, which androidx.core uses
  mkdir -p "$aars/lstar/res/values"
  cat > "$aars/lstar/AndroidManifest.xml" <<'XML'
<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>
XML
  cat > "$aars/lstar/res/values/attrs.xml" <<'XML'
<resources>
  <attr name="lStar" format="float"/>
  <public type="attr" name="lStar" id="0x01010647"/>
</resources>
XML
  aapt package -f -x -M "$aars/lstar/AndroidManifest.xml" -S "$aars/lstar/res" -F "$aars/lstar.apk" 2>/dev/null
  touch "$aars/.done"
  rm -f "$target/resources.ap_"
fi

stamp="$target/resources.ap_"
if [ -f "$stamp" ] && [ -z "$(find "$base/src/main/res" "$base/src/main/assets" "$base/src/main/AndroidManifest.xml" -newer "$stamp" | head -1)" ]; then
  exit 0
fi
extra="com.xjmty.kepingxian:com.zt.player"
res=()
if [ -f "$aars/res-dirs" ]; then
  while read -r r; do res+=(-S "$r"); done < "$aars/res-dirs"
fi
if [ -f "$aars/packages" ]; then
  extra="$extra:$(sort -u "$aars/packages" | paste -sd:)"
fi
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" -A "$base/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk -I "$aars/lstar.apk" \
  -J "$target/generated-sources/r" --extra-packages "$extra" \
  -F "$stamp" 2>&1 | grep -v "is beyond type entryCount" || true
test -f "$stamp"
