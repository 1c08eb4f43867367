#!/usr/bin/env bash
# Compiles every first-commit Java source (kept-out ones too) with the stubs and the generated R
# against the build's class path, and prints the errors per file, then the totals.
# Usage: bash build/all-errors.sh [--raw]   (--raw also keeps javac's full output in target/all-errors.log)
set -uo pipefail
cd "$(dirname "$0")/.."
mkdir -p target
mvn -q -B generate-sources dependency:build-classpath -Dmdep.outputFile=target/classpath.txt >target/all-errors-mvn.log 2>&1
mvn -q -B compile >>target/all-errors-mvn.log 2>&1 || echo "(the build itself fails: see target/all-errors-mvn.log)"
out=target/all-errors-classes; rm -rf $out; mkdir -p $out
find src/main/java stubs/src/main/java target/generated-sources/r -name '*.java' > target/all-sources.txt
javac -nowarn -proc:none -encoding UTF-8 -Xmaxerrs 100000 -d $out \
  -cp "target/classes:$(cat target/classpath.txt)" @target/all-sources.txt > target/all-errors.log 2>&1
grep -oE '^[^ :]+\.java:[0-9]+: error' target/all-errors.log | cut -d: -f1 | sort | uniq -c | sort -rn
echo "files with errors: $(grep -oE '^[^ :]+\.java:[0-9]+: error' target/all-errors.log | cut -d: -f1 | sort -u | wc -l)"
echo "errors: $(grep -cE '^[^ :]+\.java:[0-9]+: error' target/all-errors.log)"
