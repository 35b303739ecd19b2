package mobi.brisatia.mobile.base;

/**
 * An activity whose screens are fragments swapped in one container, with a back stack.
 */
public interface CustomFragmentActivityDelegate extends BaseActivityDelegate {
    CustomFragmentManager getCustomFragmentManager();
}
