/*
 * Moves the lock-adding flow between its screens by swapping the fragment shown in the
 * R.id.content container. Each public method takes the fragment now on screen and uses its
 * fragment manager to replace the container with a new fail, step or success fragment. All of them
 * use the same slide animation. Every change is put on the back stack, so Back returns to the
 * screen it replaced. A call does nothing when the source fragment or its manager is null.
 */
package com.mm.android.blelockmodule.helper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.mm.android.blelockmodule.R;
import com.mm.android.blelockmodule.entity.bleEntity.BleBindInfo;
import com.mm.android.blelockmodule.entity.bleEntity.BleLoginInfo;
import com.mm.android.blelockmodule.p_lockadd.AddFailFragment;
import com.mm.android.blelockmodule.p_lockadd.AddSuccessFragment;
import com.mm.android.blelockmodule.p_lockadd.LockAddStep2Fragment;
import com.mm.android.blelockmodule.p_lockadd.LockAddStep3Fragment;
import com.mm.android.blelockmodule.p_lockadd.LockAddStep4Fragment;

public class LockAddNavigator {

    public static void showAddFail(Fragment from, String title) {
        // A null manager means the fragment is not attached, so the step is skipped instead of
        // failing on the transaction.
        if (from == null || from.getFragmentManager() == null) {
            return;
        }
        Fragment fragment = AddFailFragment.newInstance(title);
        FragmentTransaction fragmentTransaction = from.getFragmentManager().beginTransaction();
        // Animations must be set before replace(), because they only apply to operations added
        // after them in the same transaction.
        applySlideAnimation(fragmentTransaction);
        fragmentTransaction.replace(R.id.content, fragment);
        // A null name pushes an unnamed entry, so one pop goes back exactly one screen.
        fragmentTransaction.addToBackStack(null);
        // commit() schedules the change on the main thread instead of applying it at once.
        fragmentTransaction.commit();
    }

    public static void showLockAddStep2(Fragment from) {
        if (from == null || from.getFragmentManager() == null) {
            return;
        }
        LockAddStep2Fragment fragment = LockAddStep2Fragment.newInstance();
        FragmentTransaction fragmentTransaction = from.getFragmentManager().beginTransaction();
        applySlideAnimation(fragmentTransaction);
        fragmentTransaction.replace(R.id.content, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    public static void showLockAddStep3(Fragment from) {
        if (from == null || from.getFragmentManager() == null) {
            return;
        }
        LockAddStep3Fragment fragment = LockAddStep3Fragment.newInstance();
        FragmentTransaction fragmentTransaction = from.getFragmentManager().beginTransaction();
        applySlideAnimation(fragmentTransaction);
        fragmentTransaction.replace(R.id.content, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    public static void showLockAddStep4(Fragment from) {
        if (from == null || from.getFragmentManager() == null) {
            return;
        }
        LockAddStep4Fragment fragment = LockAddStep4Fragment.newInstance();
        FragmentTransaction fragmentTransaction = from.getFragmentManager().beginTransaction();
        applySlideAnimation(fragmentTransaction);
        fragmentTransaction.replace(R.id.content, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    public static void showAddSuccess(Fragment from, BleBindInfo bleBindInfo, BleLoginInfo bleLoginInfo) {
        if(from == null || from.getFragmentManager() == null) {
            return;
        }
        // Both info objects are handed to the success screen through its factory, passed on as
        // given.
        Fragment fragment = AddSuccessFragment.newInstance(bleBindInfo, bleLoginInfo);
        FragmentTransaction fragmentTransaction = from.getFragmentManager().beginTransaction();
        applySlideAnimation(fragmentTransaction);
        fragmentTransaction.replace(R.id.content, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * The first pair animates the new screen sliding in from the right while the old one leaves to
     * the left. The second pair is played when this entry is popped from the back stack.
     */
    private static void applySlideAnimation(FragmentTransaction fragmentTransaction) {
        fragmentTransaction.setCustomAnimations(R.anim.slide_in_right,
                R.anim.slide_out_left,
                R.anim.slide_left_back_in,
                R.anim.slide_right_back_out);
    }
}
