/*
 * Event carrying a Fragment in a public, reassignable field, stored as passed.
 */
package mx.welrivex.scorpion.events;

import androidx.fragment.app.Fragment;

public class MainFragmentChangeEvent {
    public Fragment fragment;

    public MainFragmentChangeEvent(Fragment fragment) {
        this.fragment = fragment;
    }
}
