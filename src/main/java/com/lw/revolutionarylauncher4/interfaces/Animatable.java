package com.lw.revolutionarylauncher4.interfaces;

/** A view that animates while something plays. */
public interface Animatable {
    void setSpinning(boolean spinning);
}
