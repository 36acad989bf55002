// Stand-in for Marfeel Compass (com.marfeel.compass), which no registry here serves: the player events that
// com.common.MarfeelModule maps from JavaScript.
package com.marfeel.compass.core.model.multimedia;

public enum Event {
    PLAY,
    PAUSE,
    END,
    UPDATE_CURRENT_TIME,
    AD_PLAY,
    MUTE,
    UNMUTE,
    FULL_SCREEN,
    BACK_SCREEN,
    ENTER_VIEWPORT,
    LEAVE_VIEWPORT
}
