#!/usr/bin/env python3
"""Stand-in for the SDK's server (and for the game server GamePropsSendUtil calls).

The real servers are not part of this project; this one listens on 127.0.0.1 so the SDK can
run against it. Python 3 standard library only.

  GET  any path             200 (the SDK's host check)
  POST /api/log/event       {"events": [...]}, stored, one line printed per event
  POST /api/log/error       one crash report, stored and printed
  POST /api/user/extraData  role data, stored and printed
  POST /api/cfg/param       answer "cfg_param" from ck_server_data.json
  POST /api/app/update      answer "app_update" from ck_server_data.json
  POST /api/user/loginAuth  a stable uid per (ckappid, userId)
  POST /game/props          checks sign = md5(uid+channelId+gameId+orderId+productId+key): 200 / 403

Usage: python3 ck_server.py [--port N] [--props-key KEY]
       (or env CK_SERVER_PORT, CK_PROPS_KEY; defaults 18765 and "ck_props_key")
"""
import argparse
import hashlib
import json
import os
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

DATA_FILE = os.path.join(os.path.dirname(os.path.abspath(__file__)), "ck_server_data.json")

OK = {"code": "0", "resultCode": 0}

lock = threading.Lock()
store = {"events": [], "errors": [], "extra_data": []}
uids = {}  # (ckappid, userId) -> uid


def log(line):
    print(line, flush=True)


def bad(msg):
    return {"code": "1", "resultCode": 1, "errMsg": msg}


def event_line(event):
    data = event.get("event_data")
    if isinstance(data, str):
        try:
            data = json.loads(data)
        except ValueError:
            data = {}
    if not isinstance(data, dict):
        data = {}
    return "event type=%s sid_index=%s sid=%s occur_time=%s" % (
        data.get("type"), event.get("sid_index"), event.get("sid"), event.get("occur_time"))


def handle_event(body):
    events = body.get("events")
    if not isinstance(events, list) or not all(isinstance(e, dict) for e in events):
        return bad("events must be a list of objects")
    with lock:
        store["events"].extend(events)
    for event in events:
        log(event_line(event))
    return OK


def handle_error(body):
    with lock:
        store["errors"].append(body)
    log("error exception=%s at %s.%s:%s ckappid=%s" % (
        body.get("exception_class_name"), body.get("error_class_name"),
        body.get("error_method_name"), body.get("error_line_number"), body.get("ckappid")))
    return OK


def handle_extra_data(body):
    with lock:
        store["extra_data"].append(body)
    log("extraData dataType=%s userId=%s roleID=%s serverID=%s roleLevel=%s ckappid=%s channelid=%s" % (
        body.get("dataType"), body.get("userId"), body.get("roleID"), body.get("serverID"),
        body.get("roleLevel"), body.get("ckappid"), body.get("channelid")))
    return OK


def from_data_file(key):
    def answer(body):
        with open(DATA_FILE, encoding="utf-8") as f:
            return json.load(f)[key]
    return answer


def handle_login_auth(body):
    try:
        data = json.loads(body.get("data") or "{}")
    except (TypeError, ValueError):
        return bad("data is not JSON text")
    if not isinstance(data, dict):
        return bad("data is not a JSON object")
    user_id = data.get("userId")
    if not user_id:
        return bad("userId is empty")
    key = (str(body.get("ckappid")), str(user_id))
    with lock:
        if key not in uids:
            uids[key] = str(len(uids) + 1)
        uid = uids[key]
    log("loginAuth cmd=%s ckappid=%s userId=%s userName=%s loginType=%s -> uid=%s" % (
        body.get("cmd"), key[0], user_id, data.get("userName"), body.get("loginType"), uid))
    return {"resultCode": 0, "result": {"uid": uid}}


ROUTES = {
    "/api/log/event": handle_event,
    "/api/log/error": handle_error,
    "/api/user/extraData": handle_extra_data,
    "/api/cfg/param": from_data_file("cfg_param"),
    "/api/app/update": from_data_file("app_update"),
    "/api/user/loginAuth": handle_login_auth,
}


def java_text(value):
    # The SDK builds the sign with String.format("%s"), so a missing (null) value signs as "null".
    return "null" if value is None else str(value)


def props_sign_ok(body, key):
    fields = ("uid", "channelId", "gameId", "orderId", "productId")
    text = "".join(java_text(body.get(f)) for f in fields) + key
    return hashlib.md5(text.encode("utf-8")).hexdigest() == str(body.get("sign", "")).lower()


class Handler(BaseHTTPRequestHandler):
    props_key = "ck_props_key"

    def log_message(self, fmt, *args):
        log("%s %s" % (self.address_string(), fmt % args))

    def send(self, status, payload=None):
        raw = b"" if payload is None else json.dumps(payload, ensure_ascii=False).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "application/json; charset=UTF-8")
        self.send_header("Content-Length", str(len(raw)))
        self.end_headers()
        self.wfile.write(raw)

    def do_GET(self):
        self.send(200, {"code": "0"})

    def do_POST(self):
        path = self.path.split("?", 1)[0]
        raw = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        try:
            body = json.loads(raw.decode("utf-8"))
            if not isinstance(body, dict):
                raise ValueError("body is not a JSON object")
        except ValueError as e:
            body = None
            error = "malformed body: %s" % e
        if path == "/game/props":
            ok = body is not None and props_sign_ok(body, self.props_key)
            log("props orderId=%s uid=%s productId=%s sign %s" % (
                (body or {}).get("orderId"), (body or {}).get("uid"),
                (body or {}).get("productId"), "ok" if ok else "rejected"))
            self.send(200 if ok else 403, OK if ok else bad("bad sign"))
        elif path not in ROUTES:
            self.send(404, bad("no such path"))
        elif body is None:
            log("%s %s" % (path, error))
            self.send(200, bad(error))
        else:
            self.send(200, ROUTES[path](body))


def main():
    parser = argparse.ArgumentParser(description="Stand-in for the CK SDK server.")
    parser.add_argument("--port", type=int, default=int(os.environ.get("CK_SERVER_PORT", "18765")))
    parser.add_argument("--props-key", default=os.environ.get("CK_PROPS_KEY", "ck_props_key"))
    args = parser.parse_args()
    Handler.props_key = args.props_key
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    log("ck_server listening on http://127.0.0.1:%d" % args.port)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        server.server_close()


if __name__ == "__main__":
    main()
