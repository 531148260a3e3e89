// Stand-in for SVGAPlayer's Glide decoder: reads all bytes of a loaded .svga file into an SVGAVideoEntity.
package com.opensource.svgaplayer.glideplugin;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SVGAEntityStreamDecoder implements ResourceDecoder<InputStream, SVGAVideoEntity> {

    @Override
    public boolean handles(InputStream source, Options options) {
        return true;
    }

    @Override
    public Resource<SVGAVideoEntity> decode(InputStream source, int width, int height, Options options)
            throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = source.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        if (out.size() == 0) {
            // nothing to play: Glide ends the load in onLoadFailed
            return null;
        }
        return new SimpleResource<>(new SVGAVideoEntity(out.toByteArray()));
    }
}
