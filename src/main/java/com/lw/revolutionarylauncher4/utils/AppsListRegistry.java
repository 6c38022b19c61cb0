package com.lw.revolutionarylauncher4.utils;

import com.lw.revolutionarylauncher4.core.theme.CaptionView;

import java.util.ArrayList;
import java.util.List;

/** Keeps the app lists and the captions of the list screens handed to it. */
public class AppsListRegistry {

    private final List<AppsListener> listeners = new ArrayList<>();
    private final List<CaptionView> captions = new ArrayList<>();

    public void register(AppsListener listener) {
        listeners.add(listener);
    }

    public void register(CaptionView caption) {
        captions.add(caption);
    }
}
