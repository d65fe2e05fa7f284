#!/usr/bin/env bash
# Development helper: links resources and compiles main sources + stubs into OUT (default
# /tmp/qc-$USER), without touching target/. Needs one `mvn -q compile` run before (target/aar-x, target/cp.txt).
# Usage: build/quick-compile.sh OUTDIR [grep-pattern-for-errors]
set -u
cd "$(dirname "$0")/.."
OUT=${1:-/tmp/qc}; mkdir -p "$OUT/r" "$OUT/classes"
res=(); pkgs=()
for d in target/aar-x/*/; do case "$d" in *test-*) continue;; esac
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
rm -rf "$OUT/r"/*
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$OUT/r" --extra-packages "$extra" 2>&1 | head -30
CP="target/aar-classes:$(cat target/cp.txt)"
find src/main/java stubs/src "$OUT/r" -name '*.java' 2>/dev/null > "$OUT/sources.txt"
javac -nowarn -Xmaxerrs 10000 -source 1.8 -target 1.8 -encoding UTF-8 -d "$OUT/classes" -cp "$CP" @"$OUT/sources.txt" > "$OUT/errors.txt" 2>&1
echo "errors: $(grep -c ': error:' "$OUT/errors.txt")"
[ -n "${2:-}" ] && grep -A3 ": error:" "$OUT/errors.txt" | grep -A3 -E "$2" | head -200
exit 0
