/*
 * Converts a GIF drawable resource into a byte-array resource by reading out the bytes of the
 * buffer the drawable holds.
 */
package com.bumptech.glide.load.p.h;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bytes.BytesResource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.bumptech.glide.util.ByteBufferUtil;

/**
 * Transcodes a GifDrawable resource into a byte array resource built from its buffer.
 */
public class GifDrawableBytesTranscoder implements ResourceTranscoder<GifDrawable, byte[]> {
  @Override
  public Resource<byte[]> transcode(Resource<GifDrawable> resource, Options options) {
    GifDrawable data = resource.get();
    // The options are ignored; the result depends only on the drawable's buffer, copied into a new
    // array.
    return new BytesResource(ByteBufferUtil.toBytes(data.getBuffer()));
  }
}
