#!/usr/bin/env python3
"""Stand-in for the platform's server (billing and sign-in), for the README's start: python3 stubs/server.py [port].
It answers the endpoints the SDK calls, computed from the request; payments answer unpaid."""
import json, sys
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import urlparse, parse_qs, urlencode

PORT = int(sys.argv[1]) if len(sys.argv) > 1 else 8723
HOST = "http://127.0.0.1:%d/" % PORT
verified = set()  # users that opened the real-name page


def methods():
    return [dict(parent_key=k, key=key, name=n, clent_flag=f, callbackurl=HOST + "h5/pay") for k, key, n, f in (
        ("alipay", "alipay", "支付宝", "0"), ("wxpay", "wxpay", "微信", "0"), ("nowpay", "nowpay_weixin", "现在支付", "0"),
        ("ttb", "ttb", "奇币", "0"), ("h5", "h5pay", "网页支付", "1"))]


def discount(q):
    amount = float(q.get("amount", "0"))
    if amount < 10:
        return None, "无可用折扣"
    paid = round(amount * 0.9, 2)
    return dict(discount_id=1, amount=paid, amount_fen=str(int(amount * 100)), discount_amount="%g" % (amount - paid),
                discount_tips="首充9折"), None


def answer(path, q):
    user = q.get("username", "")
    if path == "pay/getPayList":
        return dict(list=methods(), usable_num=2), None
    if path == "pay/getGameTTB":
        return dict(ttb=100), None
    if path == "pay/postQibiPsd":
        return dict(isset="1"), None
    if path == "pay/getPayGd":
        return discount(q)
    if path == "user/isGameRealName":
        return dict(is_auth="0" if user in verified else "1", is_skip="1", web=HOST + "h5/realname?" + urlencode(dict(username=user)),
                    auth_text="根据国家规定，游戏充值需先完成实名认证"), None
    if path == "pay/aliPay":
        return dict(data=urlencode(dict(subject=q.get("productname", ""), total_amount=q.get("amount", q.get("money"))))), None
    if path in ("pay/wxPay", "pay/nowPay"):
        return dict(data=HOST + "h5/pay?" + urlencode(q)), None
    if path == "pay/qibiPay":
        return None, "订单未支付"
    return False, None


def page(path, q):
    if path == "h5/realname":
        verified.add(q.get("username"))
        return "<p>实名认证已提交</p>"
    if path == "h5/voucher":
        return "".join('<button onclick="voucher.selectVoucher(\'V%d\',%d)">%d元代金券</button>' % (v, v, v) for v in (5, 10))
    if path == "h5/recharge":
        return "<p>奇币充值</p>"
    if path == "h5/pay":
        return "<p>订单 %s 元: 未支付</p>" % q.get("money", "")


class Handler(BaseHTTPRequestHandler):
    def reply(self, q):
        path = urlparse(self.path).path.strip("/")
        html = page(path, q)
        if html is not None:
            self.send(200, "text/html; charset=utf-8", "<html><body>%s</body></html>" % html)
            return
        data, msg = answer(path, q)
        if data is False:
            self.send(404, "text/plain", "not found")
        else:
            self.send(200, "application/json", json.dumps(dict(code=1, data=data) if msg is None else dict(code=0, msg=msg)))

    def send(self, status, kind, body):
        body = body.encode()
        self.send_response(status)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        self.reply({k: v[0] for k, v in parse_qs(urlparse(self.path).query).items()})

    def do_POST(self):
        body = self.rfile.read(int(self.headers.get("Content-Length", 0))).decode()
        self.reply({k: v[0] for k, v in parse_qs(body).items()})


if __name__ == "__main__":
    print("stand-in server on " + HOST)
    HTTPServer(("127.0.0.1", PORT), Handler).serve_forever()
