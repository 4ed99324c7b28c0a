#!/usr/bin/env bash
# Gathers the sources that the build compiles into target/sources: src/main/java and stubs/
# (stand-ins of outside libraries and the stand-in server), less the first-commit files named in
# build-tools/not-built.txt (paths under src/main/java; files that do not compile yet). Tests go
# to target/test-sources less the list's lines that start with src/test/java/ (tests of such files).
set -euo pipefail
: "${BASEDIR:?}" "${BUILD_DIR:?}"
OUT="$BUILD_DIR/sources"
rm -rf "$OUT"; mkdir -p "$OUT"
list=$(grep -v '^\s*\(#\|$\)' "$BASEDIR/build-tools/not-built.txt" || true)
copy() { # $1 root [$2 out]
  [ -d "$1" ] || return 0
  (cd "$1" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' \
    | grep -vxF -f <(printf '%s\n' "$list" | sed 's|^\./||') \
    | xargs -r cp --parents -t "${2:-$OUT}")
}
copy "$BASEDIR/src/main/java"
copy "$BASEDIR/stubs"
rm -rf "$BUILD_DIR/test-sources"; mkdir -p "$BUILD_DIR/test-sources"
list=$(printf '%s\n' "$list" | sed -n 's|^src/test/java/||p')
copy "$BASEDIR/src/test/java" "$BUILD_DIR/test-sources"
