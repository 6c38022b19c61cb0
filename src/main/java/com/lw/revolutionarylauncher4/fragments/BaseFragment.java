package com.lw.revolutionarylauncher4.fragments;

import androidx.fragment.app.Fragment;

/**
 * Custom Fragment Here. For Base functionality
 */

public class BaseFragment extends Fragment {
    /**
     * Default consumes nothing: false leaves the back press to the caller.
     */
    public boolean onBackPressed(){
        return false;
    }

    /**
     * Same contract as onBackPressed: true only when the fragment handled it.
     */
    public boolean onBackAlternate(){
        return false;
    }
}
