package unnamed;

import android.app.Fragment;
import android.app.FragmentTransaction;

/**
 * One fragment transaction; each call returns this transaction so that calls can be chained.
 */
public final class FragmentTx {

    private final FragmentTransaction transaction;

    FragmentTx(FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /**
     * The animator played by the fragments that this transaction hides or removes.
     */
    public FragmentTx setCustomAnimations(int exit) {
        transaction.setCustomAnimations(0, exit);
        return this;
    }

    public FragmentTx setTransition(int transition) {
        transaction.setTransition(transition);
        return this;
    }

    /**
     * Hides the fragment and tells it that it is no longer visible to the user.
     */
    public FragmentTx hide(Fragment fragment) {
        fragment.setUserVisibleHint(false);
        transaction.hide(fragment);
        return this;
    }

    /**
     * Shows the fragment and tells it, while it is still hidden, that it is visible to the user.
     */
    public FragmentTx show(Fragment fragment) {
        fragment.setUserVisibleHint(true);
        transaction.show(fragment);
        return this;
    }

    public FragmentTx add(int containerId, Fragment fragment, String tag) {
        transaction.add(containerId, fragment, tag);
        return this;
    }

    public FragmentTx addToBackStack(String name) {
        transaction.addToBackStack(name);
        return this;
    }

    public int commit() {
        return transaction.commit();
    }
}
