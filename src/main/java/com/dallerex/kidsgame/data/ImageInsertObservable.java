/*
 * Wraps a blocking DAO insert of a fixed list as an RxJava Completable. The insert runs again on
 * the subscribing thread for each subscription.
 */
package com.dallerex.kidsgame.data;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Inserts the given images when subscribed, then completes, or reports the insert's error.
 */
public class ImageInsertObservable extends io.reactivex.Completable {
    private final ImageDao imageDao;
    private final List<Image> images;

    public ImageInsertObservable(ImageDao imageDao, List<Image> images) {
        this.imageDao = imageDao;
        this.images = images;
    }

    @Override
    protected void subscribeActual(io.reactivex.CompletableObserver observer) {
        ImageInsertEmitter onSubscribe = new ImageInsertEmitter(observer);
        // The subscriber gets the disposable before the insert. Disposing only suppresses
        // completion or the error; the insert still runs to the end.
        observer.onSubscribe(onSubscribe);
        try {
            imageDao.insert(images);
        } catch (RuntimeException e) {
            onSubscribe.error(e);
            return;
        }
        onSubscribe.complete();
    }

    private interface InsertSink {
    }

    /**
     * The Disposable handed to the observer. Its flag gates the single terminal signal, which is
     * either complete or error, because error returns early.
     */
    static final class ImageInsertEmitter implements InsertSink, io.reactivex.disposables.Disposable {
        private final io.reactivex.CompletableObserver emitter;
        private final AtomicBoolean disposed;

        ImageInsertEmitter(io.reactivex.CompletableObserver emitter) {
            this.emitter = emitter;
            this.disposed = new AtomicBoolean();
        }

        public void complete() {
            if (!isDisposed()) {
                emitter.onComplete();
            }
        }

        public void error(Throwable e) {
            if (!isDisposed()) {
                emitter.onError(e);
            }
        }

        @Override
        public void dispose() {
            // compareAndSet makes repeated dispose calls harmless, and the flag only ever goes
            // from false to true.
            disposed.compareAndSet(false, true);
        }

        @Override
        public boolean isDisposed() {
            return disposed.get();
        }
    }
}
