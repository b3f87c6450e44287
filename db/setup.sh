#!/usr/bin/env bash
# Prepares this machine for the example and the tests: installs MariaDB and Xvfb from Debian's
# packages when missing, starts MariaDB on localhost and (re)loads the database from sipan.sql.
set -e
cd "$(dirname "$0")"
falten=""
command -v mariadbd >/dev/null || [ -x /usr/sbin/mariadbd ] || falten="$falten mariadb-server"
command -v xvfb-run >/dev/null || falten="$falten xvfb"
if [ -n "$falten" ]; then
    apt-get update -q
    DEBIAN_FRONTEND=noninteractive apt-get install -y -q $falten
fi
if ! mariadb-admin ping --silent 2>/dev/null; then
    service mariadb start
fi
mariadb < sipan.sql
