#!/usr/bin/env bash
# Starts the app under Robolectric, its host here, with the book server stand-in (stubs/bookserver)
# served on this machine, and prints what its screens show.
set -e
cd "$(dirname "$0")"
port=${PORT:-8000}
python3 -m http.server "$port" --bind 127.0.0.1 --directory stubs/bookserver >/dev/null 2>&1 &
trap 'kill $!' EXIT
mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false \
  -Dislamicbooks.server="http://127.0.0.1:$port/"
