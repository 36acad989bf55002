package com.dorvolia.src.model.local;

/**
 * Look of an SDK screen: colours and fonts.
 */
public class VFSettings {
    public VFColors colors;
    public VFFonts fonts = new VFFonts();

    /**
     * The VFColors reference is kept, not copied, so later changes to that object show here.
     */
    public VFSettings(VFColors colors) {
        this.colors = colors;
    }
}
