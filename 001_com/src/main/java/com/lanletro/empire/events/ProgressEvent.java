package com.lanletro.empire.events;

/**
 * Shows or hides the progress overlay; an empty loader text keeps the default one.
 */
public class ProgressEvent implements Event {
    private boolean show;
    private String loaderText;

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public String getLoaderText() {
        return loaderText;
    }

    public void setLoaderText(String loaderText) {
        this.loaderText = loaderText;
    }
}
