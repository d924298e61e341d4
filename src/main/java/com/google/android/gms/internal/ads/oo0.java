/*
 * Turns a response's JSON into native ad futures. a(u21, m21) waits for the engine future, sends
 * the response JSON through the engine's preProcessJson call, and splits the returned array into
 * futures, one per ad. Each ad future waits for both the engine and hc0's parse of that ad's JSON
 * before building its component. b reports whether the response carries JSON to process.
 */
package com.google.android.gms.internal.ads;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class oo0 implements po0<ca0> {
    private final d90 a;
    private final ea1 b;
    private final hc0 c;

    public oo0(d90 d90, ea1 ea1, hc0 hc0) {
        this.a = d90;
        this.b = ea1;
        this.c = hc0;
    }

    @Override
    public final ba1<List<ba1<ca0>>> a(u21 u21, m21 m21) {
        ba1 engineFuture = this.a.c().a();
        this.a.c().a(engineFuture);
        return q91.a(q91.a(engineFuture, (b91<ee0, Object>) engine -> {
            // The request body is {"response": m21.p.c, "sdk_params": {"isNonagon": true}}.
            JSONObject sdkParams = xk.a("isNonagon", Boolean.valueOf(true));
            JSONObject request = new JSONObject();
            request.put("response", m21.p.c);
            request.put("sdk_params", sdkParams);
            return q91.a(engine.a("google.afma.nativeAds.preProcessJson", request), to0.a, this.b);
        }, this.b), (b91<JSONArray, Object>) ads -> {
            // An empty array yields one future built from wi0(3) rather than a list.
            if (ads.length() == 0) {
                return q91.a(new wi0(3));
            }
            // Multi-ad path: with k = 3 and two returned ads, min(2, 3) = 2 is passed to
            // this.a.c().a and the list holds two parsed-ad futures followed by one wi0(3) future;
            // ads beyond k are ignored.
            if (u21.a.a.k > 1) {
                int length = ads.length();
                this.a.c().a(Math.min(length, u21.a.a.k));
                // one entry per requested ad; missing ones are filled with failed futures
                List list = new ArrayList<>(u21.a.a.k);
                for (int i = 0; i < u21.a.a.k; i++) {
                    if (i < length) {
                        list.add(a(u21, m21, ads.getJSONObject(i)));
                    } else {
                        list.add(q91.a(new wi0(3)));
                    }
                }
                return q91.a((Object) list);
            }
            // Single-ad path: only the first array element is parsed, and its future is mapped
            // through so0.a on this.b.
            return q91.a(a(u21, m21, ads.getJSONObject(0)), so0.a, this.b);
        }, this.b);
    }

    @Override
    public final boolean b(u21 u21, m21 m21) {
        q21 q21 = m21.p;
        // True only when m21.p and its c are both non-null, which is the JSON that a() sends as
        // "response".
        return (q21 == null || q21.c == null) ? false : true;
    }

    private final ba1<ca0> a(u21 u21, m21 m21, JSONObject json) {
        ba1 engineFuture = this.a.c().a();
        ba1 parsedFuture = this.c.a(u21, m21, json);
        // The callable runs after both the engine and parsed-ad futures finish, calls h().a(),
        // i().a(engine) and j().a(parsedAd.t()) on the built component, and only then returns its
        // g().
        return q91.a(engineFuture, parsedFuture).a(() -> {
            ka0 parsedAd = (ka0) parsedFuture.get();
            ee0 engine = (ee0) engineFuture.get();
            ma0 component = this.a.a(new f00(u21, m21, null), new xa0(parsedAd), new p90(json, engine));
            component.h().a();
            component.i().a(engine);
            component.j().a(parsedAd.t());
            return component.g();
        }, this.b);
    }
}
