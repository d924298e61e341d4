package com.bumptech.glide.load.p.h;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import c.d.a.t.j;

import com.bumptech.glide.load.i;
import com.bumptech.glide.load.n.v;
import com.bumptech.glide.load.p.c.q;

/**
 * Converts a Bitmap resource into a BitmapDrawable resource, using the Resources given at
 * construction.
 */
public class b_2 implements e<Bitmap, BitmapDrawable> {
  private final Resources a;

  public b_2(Resources resources) {
    this.a = j.a(resources);
  }

  @Override
  public v<BitmapDrawable> a(v<Bitmap> resource, i options) {
    return q.a(this.a, resource);
  }
}
