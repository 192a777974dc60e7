/*
 * Reads every file in the json asset folder line by line, parses each line into an Image with the
 * custom adapter, and pushes each result to the subscriber, then completes. The work runs
 * synchronously inside subscribeActual, on whatever thread subscribes. The emitter handed out in
 * onSubscribe holds the only state shared with the subscriber: a disposed flag that gates each
 * onNext and the final onComplete. Disposing stops delivery, but the files are still read to the
 * end.
 */
package com.dallerex.kidsgame.data;

import android.content.res.AssetManager;

import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AssetImageSource extends io.reactivex.Observable<Image> {

    private final AssetManager assets;
    private final com.google.gson.Gson gson;

    public AssetImageSource(AssetManager _assetManager) {
        assets = _assetManager;
        GsonBuilder builder = new GsonBuilder();
        // Registering the adapter makes fromJson use Image's own name mapping, such as key_id and
        // imagepath, instead of reflection.
        builder.registerTypeAdapter(Image.class, new Image.ImageTypeAdapter());
        gson = builder.create();
    }

    @SuppressWarnings("WeakerAccess")
    @Override
    protected void subscribeActual(io.reactivex.Observer<? super Image> observer) {
        Image image;
        ImageEmitter imageEmitter = new ImageEmitter(observer);
        observer.onSubscribe(imageEmitter);

        try {
            for (String fileName : assets.list("json")) {
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(assets.open("json/" + fileName)));
                String mLine;
                // This is a do-while, so the null that readLine returns at end of file also
                // reaches fromJson. Gson returns null for a null string, and the null check skips
                // it before the loop stops.
                do {
                    mLine = reader.readLine();
                    image = gson.fromJson(mLine, Image.class);
                    if (image != null) {
                        imageEmitter.emitImage(image);
                    }
                } while (mLine != null);
                reader.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        imageEmitter.complete();
    }

    private interface ImageSink {
    }

    static final class ImageEmitter implements ImageSink, io.reactivex.disposables.Disposable {
        private final io.reactivex.Observer<? super Image> emitter;
        private final AtomicBoolean disposed;

        ImageEmitter(io.reactivex.Observer<? super Image> emitter) {
            this.emitter = emitter;
            this.disposed = new AtomicBoolean();
        }

        public void emitImage(Image word) {
            if (!isDisposed()) {
                emitter.onNext(word);
            }
        }

        @Override
        public void dispose() {
            disposed.compareAndSet(false, true);
        }

        @Override
        public boolean isDisposed() {
            return disposed.get();
        }

        public void complete() {
            if (!isDisposed()) {
                emitter.onComplete();
            }
        }
    }
}
