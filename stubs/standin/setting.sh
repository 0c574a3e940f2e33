#!/bin/sh
# Build step for the stand-in server (called by the pom): writes target/hosts, which maps every
# host name in the code and its assets, and localhost, to the stand-in's address ($1), and makes
# target/standin.jks with keytool ($2), a self-signed certificate for those names, again whenever
# the names change. Runs from the project root.
set -e
names=$( { grep -rhoIE 'https?://[A-Za-z0-9.-]+' src/main/java src/main/assets | sed 's|.*//||'; echo localhost; } | sort -u )
hosts=$(for n in $names; do echo "$1 $n"; done)
if [ "$hosts" != "$(cat target/hosts 2>/dev/null)" ] || [ ! -f target/standin.jks ]; then
    mkdir -p target
    rm -f target/standin.jks
    "$2" -genkeypair -keystore target/standin.jks -storepass standin -keypass standin -alias standin \
        -keyalg RSA -keysize 2048 -validity 3650 -dname CN=standin \
        -ext "SAN=$(echo $names | sed 's/^/dns:/; s/ /,dns:/g')"
    echo "$hosts" > target/hosts
fi
