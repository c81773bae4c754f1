#!/bin/bash
# The program's start: the stand-in server on 127.0.0.1, the app's base URLs pointed at it, then
# PelnenorApplication and SplashActivity under Robolectric, on to the main screen. Writes
# target/start/screen.png and prints the texts shown there.
set -e
cd "$(dirname "$0")"
mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false "$@"
echo "screenshot: $(pwd)/target/start/screen.png"
cat target/start/texts.txt
