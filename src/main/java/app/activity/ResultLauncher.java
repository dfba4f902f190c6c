package app.activity;

import androidx.compose.runtime.State;
import androidx.core.app.ActivityOptionsCompat;

import result.BaseResultLauncher;

/**
 * Thin wrapper: launch goes straight to the delegate, and unregister always throws, so callers
 * must not manage registration themselves.
 */
public final class ResultLauncher extends BaseResultLauncher {
    public static final int $stable;
    private final LauncherDelegate delegate;
    private final State resultState;

    static {
        $stable = 8;
    }

    public ResultLauncher(LauncherDelegate delegate, State state) {
        this.delegate = delegate;
        this.resultState = state;
    }

    @Override
    public void launch(Object input, ActivityOptionsCompat options) {
        this.delegate.launch(input, options);
    }

    @Override
    public void unregister() {
        throw new UnsupportedOperationException("Registration is automatically handled by rememberLauncherForActivityResult");
    }
}
