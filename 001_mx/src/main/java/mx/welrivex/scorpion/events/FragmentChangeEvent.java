/*
 * Event pairing a target Fragment, which is fixed once built, with a popToRoot flag that stays
 * mutable after construction.
 */
package mx.welrivex.scorpion.events;

import androidx.fragment.app.Fragment;

public class FragmentChangeEvent {
    public final Fragment fragment;
    public boolean popToRoot;

    public FragmentChangeEvent(Fragment fragment, boolean popToRoot) {
        this.fragment = fragment;
        this.popToRoot = popToRoot;
    }
}
