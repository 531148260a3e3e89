// Stand-in for the host app's Glide set-up: maps the code's fixed asset hosts to the base url in the system property
// "telleren.assetBase" (e.g. http://127.0.0.1:8080; unset: urls are left alone and those loads fail) and registers
// the SVGA decoder.
package com.yy.mobile.imageloader;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.module.GlideModule;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.opensource.svgaplayer.glideplugin.SVGAEntityStreamDecoder;

import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

@SuppressWarnings("deprecation")
public class HostGlideModule implements GlideModule {
    private static final String ASSET_BASE_PROPERTY = "telleren.assetBase";

    private static final Set<String> MAPPED_HOSTS = new HashSet<>(Arrays.asList("cdn.example", "assets.example"));

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        registry.prepend(String.class, InputStream.class, new MappedUrlLoader.Factory());
        registry.append(InputStream.class, SVGAVideoEntity.class, new SVGAEntityStreamDecoder());
    }

    /**
     * The url on the asset base for a url of a mapped host (path and query kept), or null when the url is not
     * mapped or no base is set.
     */
    private static String mapUrl(String url) {
        String base = System.getProperty(ASSET_BASE_PROPERTY);
        if (url == null || base == null || base.isEmpty()) {
            return null;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (host == null || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                || !MAPPED_HOSTS.contains(host.toLowerCase(Locale.US))) {
            return null;
        }
        StringBuilder mapped = new StringBuilder(base);
        while (mapped.length() > 0 && mapped.charAt(mapped.length() - 1) == '/') {
            mapped.setLength(mapped.length() - 1);
        }
        String path = uri.getEncodedPath();
        mapped.append(path == null || path.isEmpty() ? "/" : path);
        if (uri.getEncodedQuery() != null) {
            mapped.append('?').append(uri.getEncodedQuery());
        }
        return mapped.toString();
    }

    /** String urls of the mapped hosts, loaded from the asset base through Glide's own GlideUrl loader. */
    static class MappedUrlLoader implements ModelLoader<String, InputStream> {
        private final ModelLoader<GlideUrl, InputStream> mUrlLoader;

        MappedUrlLoader(ModelLoader<GlideUrl, InputStream> urlLoader) {
            mUrlLoader = urlLoader;
        }

        @Override
        public LoadData<InputStream> buildLoadData(String model, int width, int height, Options options) {
            String mapped = mapUrl(model);
            return mapped == null ? null : mUrlLoader.buildLoadData(new GlideUrl(mapped), width, height, options);
        }

        @Override
        public boolean handles(String model) {
            return mapUrl(model) != null;
        }

        static class Factory implements ModelLoaderFactory<String, InputStream> {
            @Override
            public ModelLoader<String, InputStream> build(MultiModelLoaderFactory multiFactory) {
                return new MappedUrlLoader(multiFactory.build(GlideUrl.class, InputStream.class));
            }

            @Override
            public void teardown() {
            }
        }
    }
}
