package com.f.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.decode.ImageDecoder;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

/**
 * The obfuscated name (com.f.a.b.e) of Universal Image Loader's ImageLoaderConfiguration; holds
 * the served library's configuration. Its builder a_2 hands on to the library's builder:
 * a(w, h) memoryCacheExtraOptions, a(int) threadPoolSize, b(int) threadPriority, a(order)
 * tasksProcessingOrder, a() denyCacheImageMultipleSizesInMemory, a(MemoryCache) memoryCache,
 * c(int) memoryCacheSize, d(int) memoryCacheSizePercentage, b(DiskCache) diskCache, f(int)
 * diskCacheSize, b(FileNameGenerator) diskCacheFileNameGenerator, a(ImageDownloader),
 * a(ImageDecoder), a(options) defaultDisplayImageOptions, b() writeDebugLogs, c() build.
 */
public class e_2 {
    final ImageLoaderConfiguration configuration;

    e_2(ImageLoaderConfiguration configuration) {
        this.configuration = configuration;
    }

    public static class a_2 {
        private final ImageLoaderConfiguration.Builder builder;

        public a_2(Context context) {
            builder = new ImageLoaderConfiguration.Builder(context);
        }

        public a_2 a(int maxImageWidth, int maxImageHeight) {
            builder.memoryCacheExtraOptions(maxImageWidth, maxImageHeight);
            return this;
        }

        public a_2 a(int threadPoolSize) {
            builder.threadPoolSize(threadPoolSize);
            return this;
        }

        public a_2 b(int threadPriority) {
            builder.threadPriority(threadPriority);
            return this;
        }

        public a_2 a(com.f.a.b.a.g order) {
            builder.tasksProcessingOrder(order.type);
            return this;
        }

        public a_2 a() {
            builder.denyCacheImageMultipleSizesInMemory();
            return this;
        }

        public a_2 a(MemoryCache memoryCache) {
            builder.memoryCache(memoryCache);
            return this;
        }

        public a_2 c(int memoryCacheSize) {
            builder.memoryCacheSize(memoryCacheSize);
            return this;
        }

        public a_2 d(int percentage) {
            builder.memoryCacheSizePercentage(percentage);
            return this;
        }

        public a_2 b(DiskCache diskCache) {
            builder.diskCache(diskCache);
            return this;
        }

        public a_2 f(int diskCacheSize) {
            builder.diskCacheSize(diskCacheSize);
            return this;
        }

        public a_2 b(FileNameGenerator generator) {
            builder.diskCacheFileNameGenerator(generator);
            return this;
        }

        public a_2 a(ImageDownloader downloader) {
            builder.imageDownloader(downloader);
            return this;
        }

        public a_2 a(ImageDecoder decoder) {
            builder.imageDecoder(decoder);
            return this;
        }

        public a_2 a(c_2 options) {
            builder.defaultDisplayImageOptions(options.options);
            return this;
        }

        public a_2 b() {
            builder.writeDebugLogs();
            return this;
        }

        public e_2 c() {
            return new e_2(builder.build());
        }
    }
}
