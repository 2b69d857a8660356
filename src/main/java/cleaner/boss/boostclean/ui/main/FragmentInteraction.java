/*
 * Callbacks that a fragment uses to ask its host to show or hide the main content.
 */
package cleaner.boss.boostclean.ui.main;

public interface FragmentInteraction {
    void showMainContent();
    void hideMainContent();
}
