#!/usr/bin/env bash
# Stand-in for the platform's admin sign-in service, which is not part of this program: it stores an
# admin (id, name, tenantId, scopeId) in Redis under a new token, the way the real service does, and
# prints the token to send as the User-Token header.
# Usage: stubs/admin-sign-in.sh [name] [tenantId] [scopeId]
set -eu
name=${1:-admin}
tenant=${2:-wanan}
scope=${3:-wanan_scope}
token=$(cat /proc/sys/kernel/random/uuid | tr -d -)
id=$(cat /proc/sys/kernel/random/uuid)
redis-cli -h 127.0.0.1 -p 6379 SET "token:admin:$token" \
    "{\"id\":\"$id\",\"name\":\"$name\",\"tenantId\":\"$tenant\",\"scopeId\":\"$scope\"}" EX 604800 > /dev/null
echo "$token"
