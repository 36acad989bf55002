// Stand-in for Marfeel Compass (com.marfeel.compass), which no registry here serves: the media types that
// com.common.MarfeelModule looks up by name.
package com.marfeel.compass.core.model.multimedia;

public enum Type {
    AUDIO,
    VIDEO
}
