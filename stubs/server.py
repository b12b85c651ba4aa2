#!/usr/bin/env python3
"""Stand-in for the event web services, for running and testing the app on this machine.

Serves, from the show data beside this file (schema.sql, show.sql, sync/N.sql, client.json):
  method=client_server&client_key=K         the services URL and each show's public URL
  method=getSQLiteDB&show_key=S&db_number=N  a zip holding the show database (N = -1) or sync database N
  method=getSQLiteSyncNumber&show_key=S      {"MESSAGE": "OK|n"}, n the newest sync number
Any path is accepted; the method parameter chooses the answer. Usage: server.py [port] (default 8765).
Point the app at it with the system property showcase.server=http://127.0.0.1:PORT.
"""
import io
import json
import os
import sqlite3
import sys
import tempfile
import zipfile
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))


def read(*parts):
    with open(os.path.join(HERE, *parts)) as f:
        return f.read()


CLIENT = json.loads(read("client.json"))
SHOW_KEY = next(iter(CLIENT["public_urls"]))
SYNC_NUMBERS = sorted(int(name[:-4]) for name in os.listdir(os.path.join(HERE, "sync")) if name.endswith(".sql"))


def zipped_database(rows_sql, name):
    """Builds a SQLite file from the schema and rows_sql and returns it zipped as name."""
    with tempfile.TemporaryDirectory() as folder:
        path = os.path.join(folder, name)
        db = sqlite3.connect(path)
        db.executescript(read("schema.sql") + rows_sql)
        db.close()
        out = io.BytesIO()
        with zipfile.ZipFile(out, "w", zipfile.ZIP_DEFLATED) as z:
            z.write(path, name)
        return out.getvalue()


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        query = {k: v[0] for k, v in parse_qs(urlparse(self.path).query).items()}
        method = query.get("method")
        if method == "client_server" and query.get("client_key") == CLIENT["client_key"]:
            self.answer(json.dumps({"MESSAGE": "OK", "SERVICES_URL": CLIENT["services_url"],
                                    "PUBLIC_URLS": CLIENT["public_urls"]}).encode(), "application/json")
        elif method == "getSQLiteSyncNumber" and query.get("show_key") == SHOW_KEY:
            self.answer(json.dumps({"MESSAGE": "OK|%d" % SYNC_NUMBERS[-1]}).encode(), "application/json")
        elif method == "getSQLiteDB" and query.get("show_key") == SHOW_KEY and query.get("client_key") == CLIENT["client_key"]:
            number = int(query.get("db_number", "-1"))
            if number == -1:
                self.answer(zipped_database(read("show.sql"), "show.sqlite"), "application/zip")
            elif number in SYNC_NUMBERS:
                self.answer(zipped_database(read("sync", "%d.sql" % number), "sync_%d.sqlite" % number), "application/zip")
            else:
                self.send_error(404, "No sync database %d" % number)
        else:
            self.send_error(404, "Unknown request")

    def answer(self, body, content_type):
        self.send_response(200)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print("Event services stand-in on http://127.0.0.1:%d" % port, flush=True)
    server.serve_forever()
