package app.zoom;

import D.Q;

import K.i1_2;
import K.y_2;

/**
 * Adapts y_2 to Q by forwarding each call to the wrapped delegate, except d().
 */
public final class ZoomStateAdapter implements Q {
    private final y_2 delegate;

    public ZoomStateAdapter(y_2 delegate) {
        this.delegate = delegate;
    }

    @Override // D.Q
    public void a(L.h_2.b_2 observer) {
        this.delegate.a(observer);
    }

    @Override // D.Q
    public int b() {
        return this.delegate.b().c();
    }

    @Override // D.Q
    public i1_2 c() {
        return this.delegate.c();
    }

    @Override // D.Q
    public int d() {
        // Reports 0 regardless of what the delegate holds.
        return 0;
    }

    public y_2 getDelegate() {
        return this.delegate;
    }

    @Override // D.Q
    public long getTimestamp() {
        return this.delegate.getTimestamp();
    }
}
