/*
 * Holds the arguments of one SettingsScreen call so Compose can run it again: seven callbacks, the
 * view model and two int flag words. The runtime calls invoke with a Composer and a fresh
 * changed-flags Integer. invoke forwards the stored values plus those two to
 * SettingsScreenKt.SettingsScreen$lambda$45, which recomposes the screen.
 */
package com.elratix.manajerkredit.ui.settings;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

// Restart lambda that recomposes SettingsScreen with its captured arguments.
public final class SettingsScreenRestartLambda implements Function2 {
    public final Function0 callback0;
    public final Function0 callback1;
    public final Function0 callback2;
    public final Function0 callback3;
    public final Function0 callback4;
    public final Function0 callback5;
    public final Function0 callback6;
    public final SettingsViewModel viewModel;
    /**
     * These flag words are captured from the first call and passed on unchanged on every restart.
     * The changed flags given to invoke vary from call to call.
     */
    public final int changed;
    public final int defaults;

    public SettingsScreenRestartLambda(Function0 callback0, Function0 callback1, Function0 callback2, Function0 callback3, Function0 callback4, Function0 callback5, Function0 callback6, SettingsViewModel viewModel, int changed, int defaults) {
        this.callback0 = callback0;
        this.callback1 = callback1;
        this.callback2 = callback2;
        this.callback3 = callback3;
        this.callback4 = callback4;
        this.callback5 = callback5;
        this.callback6 = callback6;
        this.viewModel = viewModel;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composer, Object changedFlags) {
        // The casts throw ClassCastException if the runtime passes anything but a Composer and an
        // Integer. Unboxing a null flag value throws NullPointerException.
        return SettingsScreenKt.SettingsScreen$lambda$45(this.callback0, this.callback1, this.callback2, this.callback3, this.callback4, this.callback5, this.callback6, this.viewModel, this.changed, this.defaults, (Composer) composer, ((Integer) changedFlags).intValue());
    }
}
