package com.dallerex.kidsgame.data;

import android.content.res.AssetManager;

import c.b.c.g_2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Emits one Image for each JSON line in every file under the json assets folder, then completes.
 */
public final class AssetImageSource extends e.b.e_2<Image> {

    private final AssetManager assets;
    private final c.b.c.f_2 gson;

    public AssetImageSource(AssetManager _assetManager) {
        assets = _assetManager;
        g_2 builder = new g_2();
        builder.a(Image.class, new Image.ImageTypeAdapter());
        gson = builder.a();
    }

    @SuppressWarnings("WeakerAccess")
    @Override
    protected void b(e.b.g_2<? super Image> observer) {
        Image image;
        ImageEmitter imageEmitter = new ImageEmitter(observer);
        // The disposable is handed out before reading starts, so a dispose during the loop stops
        // the items that follow.
        observer.a(imageEmitter);

        try {
            for (String fileName : assets.list("json")) {
                InputStream in_s = assets.open("json/" + fileName);
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(assets.open("json/" + fileName)));
                String mLine;
                // The last pass reads null at the end of the file; only non-null results are
                // emitted.
                do {
                    mLine = reader.readLine();
                    image = gson.a(mLine, Image.class);
                    if (image != null) {
                        imageEmitter.emitImage(image);
                    }
                } while (mLine != null);
                in_s.close();
                reader.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        imageEmitter.complete();
    }

    private interface ImageSink {
    }

    /**
     * Once disposed, no further items or completion reach the observer.
     */
    static final class ImageEmitter implements ImageSink, e.b.m.b_2 {
        private final e.b.g_2<? super Image> emitter;
        private final AtomicBoolean disposed;

        ImageEmitter(e.b.g_2<? super Image> emitter) {
            this.emitter = emitter;
            this.disposed = new AtomicBoolean();
        }

        public void emitImage(Image word) {
            if (!f()) {
                emitter.a(word);
            }
        }

        @Override
        public void c() {
            // Repeated dispose calls leave the flag set and do nothing more.
            disposed.compareAndSet(false, true);
        }

        @Override
        public boolean f() {
            return disposed.get();
        }

        public void complete() {
            if (!f()) {
                emitter.a();
            }
        }
    }
}
