// Plain stand-in for an unidentified, fully obfuscated third-party listener client (package com.b.a.a) that
// ShareManager holds: a(Context) makes a client, a(listener) hands it the listener, a() starts and b() stops
// listening. Nothing here produces events; the client only keeps its listener and state.
package com.b.a.a;

import android.content.Context;

public class a_2 {
    /** The listener a client reports to; the real library's callback is not known, so none is ever made. */
    public interface b_2 {
        void a(String path);
    }

    private final Context context;
    private b_2 listener;
    private boolean listening;

    private a_2(Context context) {
        this.context = context;
    }

    public static a_2 a(Context context) {
        return new a_2(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public void a(b_2 listener) {
        this.listener = listener;
    }

    public void a() {
        listening = listener != null;
    }

    public void b() {
        listening = false;
    }
}
