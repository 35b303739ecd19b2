package mobi.brisatia.mobile.base;

import android.os.Bundle;

/**
 * A screen to open: fragment class, back-stack tag and arguments (e.g. where a screen's up button leads).
 */
public class FragmentInfo {
    private final Class<?> fragmentClass;
    private final String tag;
    private final Bundle args;

    public FragmentInfo(Class<?> fragmentClass, String tag, Bundle args) {
        this.fragmentClass = fragmentClass;
        this.tag = tag;
        this.args = args;
    }

    public Class<?> getFragmentClass() {
        return fragmentClass;
    }

    public String getTag() {
        return tag;
    }

    public Bundle getArgs() {
        return args;
    }
}
