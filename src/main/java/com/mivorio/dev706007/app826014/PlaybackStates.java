/*
 * Nests a package-private enum of four playback states, with no behavior.
 */
package com.mivorio.dev706007.app826014;

public final class PlaybackStates {
    enum PlaybackState {
        Stopped, Preparing, Playing, Paused
    }
}
