package com.dallerex.kidsgame.data;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Inserts the given images when subscribed, then completes.
 */
public class ImageInsertObservable extends e.b.a_2 {
    private final ImageDao imageDao;
    private final List<Image> images;

    public ImageInsertObservable(ImageDao imageDao, List<Image> images) {
        this.imageDao = imageDao;
        this.images = images;
    }

    @Override
    protected void b(e.b.b_2 observer) {
        ImageInsertEmitter onSubscribe = new ImageInsertEmitter(observer);
        // The subscriber gets the disposable before the insert. Disposing only suppresses
        // completion; the insert still runs to the end.
        observer.a(onSubscribe);
        // If the insert throws, the exception leaves this method and completion is never
        // signalled.
        imageDao.insert(images);
        onSubscribe.complete();
    }

    private interface InsertSink {
    }

    static final class ImageInsertEmitter implements InsertSink, e.b.m.b_2 {
        private final e.b.b_2 emitter;
        private final AtomicBoolean disposed;

        ImageInsertEmitter(e.b.b_2 emitter) {
            this.emitter = emitter;
            this.disposed = new AtomicBoolean();
        }

        public void complete() {
            if (!f()) {
                emitter.a();
            }
        }

        @Override
        public void c() {
            disposed.compareAndSet(false, true);
        }

        @Override
        public boolean f() {
            return disposed.get();
        }
    }
}
