/*
 * Casts the given view's first child to BottomNavigationMenuView, which throws ClassCastException
 * if that child has another type.
 */
package mx.welrivex.util.gui;

import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public class BottomNavigationViewHelper {
    public static void disableShiftMode(BottomNavigationView view) {
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
    }
}
