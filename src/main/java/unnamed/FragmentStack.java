package unnamed;

import android.app.Fragment;
import android.app.FragmentManager;

/**
 * The activity's fragments as Navigation uses them. Fragments are added with their url as tag
 * and as back stack name.
 */
public final class FragmentStack {

    private final FragmentManager manager;

    public FragmentStack(FragmentManager manager) {
        this.manager = manager;
    }

    public Fragment findById(int id) {
        return manager.findFragmentById(id);
    }

    public Fragment findByTag(String tag) {
        return manager.findFragmentByTag(tag);
    }

    /**
     * Pops the back stack down to the entry named tag, which stays on top. True when the entry was
     * found below the top, so that the content frame now shows its fragment.
     */
    public boolean popToTag(String tag) {
        return manager.popBackStackImmediate(tag, 0);
    }

    /**
     * True when the content frame holds a fragment, as after the activity was recreated.
     */
    public boolean hasRestoredFragment() {
        return manager.findFragmentById(R.id.content_frame) != null;
    }

    /**
     * Pops the top entry, so the content frame shows the fragment under it. True when there was an
     * entry to pop.
     */
    public boolean popTop() {
        return manager.popBackStackImmediate();
    }

    public int backStackSize() {
        return manager.getBackStackEntryCount();
    }

    public StackEntry getEntry(int index) {
        return new StackEntry(manager.getBackStackEntryAt(index));
    }

    public void popBackStack(String name) {
        manager.popBackStack(name, 0);
    }

    public FragmentTx beginTransaction() {
        return new FragmentTx(manager.beginTransaction());
    }

    public boolean executePendingTransactions() {
        return manager.executePendingTransactions();
    }

    public static final class StackEntry {

        private final FragmentManager.BackStackEntry entry;

        StackEntry(FragmentManager.BackStackEntry entry) {
            this.entry = entry;
        }

        /**
         * The back stack name, which is the tag of the fragment the entry added.
         */
        public String getTag() {
            return entry.getName();
        }
    }
}
