#!/bin/sh
# The start: the config server from stubs/ on the build's address, then the app's launcher activity
# under Robolectric (the Android host here). Screens are printed; screenshots go to target/screens/.
cd "$(dirname "$0")"
BASE=$(sed -n 's:.*<config.server>\(.*\)</config.server>.*:\1:p' pom.xml)
stubs/config-server/serve.sh "${BASE##*:}" >/dev/null 2>&1 &
SERVER=$!
trap 'kill $SERVER' EXIT
sleep 1
mvn -q -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
