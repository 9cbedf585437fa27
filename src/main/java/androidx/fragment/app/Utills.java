/*
 * Returns the parent fragment held by a fragment manager: the androidx overload reads the field
 * directly from inside its package, the platform overload reads it by reflection.
 */
package androidx.fragment.app;

import com.brimevo.divantv.fragments.MainMenuFragment;

import java.lang.reflect.Field;

public class Utills {
    public static Fragment getParentFragment(FragmentManagerImpl fragmentManager) {
        return fragmentManager.mParent;
    }

    public static MainMenuFragment getParentFragment(android.app.FragmentManager fragmentManager) {
        try {
            // Searches only the runtime class, not its superclasses; a parent of any type other
            // than MainMenuFragment throws ClassCastException.
            Field field = fragmentManager.getClass().getDeclaredField("mParent");
            field.setAccessible(true);
            return (MainMenuFragment) field.get(fragmentManager);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
