/*
 * Closed set of player commands, so a when over them needs no else; those carrying data are
 * classes, the rest singletons.
 */
package com.evsanor.pressreader.android.radio.v2.ui

sealed interface RadioAction {
    class GoToSection(val sectionId: Int) : RadioAction
    object SwitchSpeed : RadioAction
    object PlayClick : RadioAction
    object PauseClick : RadioAction
    object PlayPrevClick : RadioAction
    object PlayNextClick : RadioAction
    object PlayPrevSection : RadioAction
    object PlayNextSection : RadioAction
    object RewindClick : RadioAction
    object FastForwardClick : RadioAction
    class SeekTo(val seekTo: Int) : RadioAction
}
