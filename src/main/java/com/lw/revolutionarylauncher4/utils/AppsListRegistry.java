package com.lw.revolutionarylauncher4.utils;

import com.lw.revolutionarylauncher4.core.theme.CaptionView;

import java.util.ArrayList;
import java.util.List;

/** Keeps the app lists and the captions of the list screens, to pass changes on to them. */
public class AppsListRegistry {

    private final List<AppsListener> listeners = new ArrayList<>();
    private final List<CaptionView> captions = new ArrayList<>();

    public void register(AppsListener listener) {
        listeners.add(listener);
    }

    public void register(CaptionView caption) {
        captions.add(caption);
    }

    /** Badge counts changed: every list redraws its badges. */
    public void updateBadges() {
        for (AppsListener listener : listeners) {
            listener.updateBadges();
        }
    }

    /** The language changed: lists and captions reload their texts. */
    public void updateLabels() {
        for (AppsListener listener : listeners) {
            listener.updateLabels();
        }
        for (CaptionView caption : captions) {
            caption.refresh();
        }
    }

    public List<AppsListener> getListeners() {
        return listeners;
    }
}
