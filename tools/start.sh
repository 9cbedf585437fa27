#!/usr/bin/env bash
# Start command: builds the app and the stubs (stdin kept away from the build: its steps would read it),
# then runs stubs/host's Launcher: the stub server, then the app under Robolectric from StartActivity,
# driven by remote-control keys read from stdin (one a line: up, down, left, right, enter, back, search;
# a link, boot, home, open N for the system's part; any other line is typed into the focused text field).
set -e
cd "$(dirname "$0")/.."
mvn -q -B test-compile </dev/null
exec mvn -q -B exec:java -Dexec.mainClass=stubs.host.Launcher -Dexec.classpathScope=test
