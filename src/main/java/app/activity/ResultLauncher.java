/*
 * Adapts a launcher holder to the ActivityResultLauncher API: launch forwards input and options to
 * the holder, getContract reads the contract from a Compose State on each call, and unregister
 * always throws because registration is handled by rememberLauncherForActivityResult.
 */
package app.activity;

import androidx.activity.compose.ActivityResultLauncherHolder;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.compose.runtime.State;
import androidx.core.app.ActivityOptionsCompat;

public final class ResultLauncher extends ActivityResultLauncher {
    public static final int $stable;
    private final ActivityResultLauncherHolder delegate;
    private final State resultState;

    static {
        $stable = 8;
    }

    /**
     * Both arguments are stored as given and consulted again on every later launch or getContract
     * call.
     */
    public ResultLauncher(ActivityResultLauncherHolder delegate, State state) {
        this.delegate = delegate;
        this.resultState = state;
    }

    @Override
    public void launch(Object input, ActivityOptionsCompat options) {
        this.delegate.launch(input, options);
    }

    // The contract is read from the state, so the latest one passed to the composable is used.
    @Override
    public ActivityResultContract getContract() {
        return (ActivityResultContract) this.resultState.getValue();
    }

    @Override
    public void unregister() {
        throw new UnsupportedOperationException("Registration is automatically handled by rememberLauncherForActivityResult");
    }
}
