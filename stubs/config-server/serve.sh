#!/bin/sh
# Stand-in for the app's config server: a plain static file server over data/, which holds the four
# documents native-lib names (config.json, customads.json, moreapps.json, update.json) and the
# images they point at. Usage: serve.sh [port] (default 8642, as pom.xml's config.server).
cd "$(dirname "$0")/data" && exec python3 -m http.server "${1:-8642}" --bind 127.0.0.1
