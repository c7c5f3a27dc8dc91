#!/usr/bin/env bash
# Starts the app: the backend replacement (stubs/backend) on 127.0.0.1 and MainActivity inside
# Robolectric (StartApp); prints the texts on screen and writes target/start.png.
# Native graphics (real pixels in the PNG) load on x86_64 Linux; elsewhere the PNG holds colour fills.
set -euo pipefail
cd "$(dirname "$0")/.."
mode=LEGACY
[ "$(uname -s)-$(uname -m)" = Linux-x86_64 ] && mode=NATIVE
exec mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Drobolectric.graphicsMode=$mode "$@"
