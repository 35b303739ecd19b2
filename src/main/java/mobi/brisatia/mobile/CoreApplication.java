package mobi.brisatia.mobile;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import mobi.brisatia.mobile.service.conf.ConfigService;
import mobi.brisatia.mobile.service.session.SessionService;

/**
 * Base application of the mobile core: hands out the app services by name
 * ("ConfigService", "SessionService"), the user session and a background executor.
 */
public class CoreApplication extends Application {
    private final Map<String, Object> services = new HashMap<>();
    private ExecutorService executor;

    @Override
    public void onCreate() {
        super.onCreate();
        services.put("ConfigService", new ConfigService(this));
        services.put("SessionService", new SessionService(this));
    }

    /**
     * The service registered under name, or null when there is none (or before onCreate).
     */
    public Object getAppService(String name) {
        return services.get(name);
    }

    public SessionService getSession() {
        return (SessionService) getAppService("SessionService");
    }

    /**
     * True for a debuggable build.
     */
    public boolean isDevMode() {
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Runs r on a background thread.
     */
    public Future<?> post(Runnable r) {
        synchronized (this) {
            if (executor == null) {
                executor = Executors.newCachedThreadPool();
            }
        }
        return executor.submit(r);
    }
}
