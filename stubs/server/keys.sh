#!/usr/bin/env bash
# Makes the TLS key of the backend replacement, valid for every name in stubs/server/hosts, and a
# trust store that holds only its certificate. usage: keys.sh <out-dir>
set -euo pipefail
out=$1
hosts="$(dirname "$0")/hosts"
if [ -f "$out/trust.jks" ] && [ "$out/trust.jks" -nt "$hosts" ]; then exit 0; fi
rm -rf "$out"; mkdir -p "$out"
san=$(awk '!/^#/ && NF == 2 { printf "%sdns:%s", (n++ ? "," : ""), $2 }' "$hosts")
keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname CN=backend \
  -ext "SAN=$san" -keystore "$out/server.jks" -storepass changeit -keypass changeit >/dev/null
keytool -exportcert -alias server -keystore "$out/server.jks" -storepass changeit -file "$out/server.cer" >/dev/null 2>&1
keytool -importcert -noprompt -alias server -file "$out/server.cer" -keystore "$out/trust.jks" -storepass changeit >/dev/null 2>&1
