package com.bumptech.glide.load.p.h;

import c.d.a.t.a_2;

import com.bumptech.glide.load.i;
import com.bumptech.glide.load.n.v;
import com.bumptech.glide.load.p.g.c_2;

/**
 * Transcodes a c_2 resource into a byte array resource built from data.b().
 */
public class d implements e<c_2, byte[]> {
  @Override
  public v<byte[]> a(v<c_2> resource, i options) {
    c_2 data = resource.get();
    return new com.bumptech.glide.load.p.d.b_2(a_2.b(data.b()));
  }
}
