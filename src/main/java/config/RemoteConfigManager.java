package config;

import remoteconfig.RemoteConfigService;

/**
 * The app's remote settings (e.g. "ad_on_app_start", "more_apps"): a missing key reads "".
 */
public class RemoteConfigManager {
    private static RemoteConfigManager instance;

    private final RemoteConfigService service = RemoteConfigService.getInstance();

    public static synchronized RemoteConfigManager getInstance() {
        if (instance == null) {
            instance = new RemoteConfigManager();
        }
        return instance;
    }

    /**
     * Ready means new values wait on the service (the launch got the "getRemoteConfig" message): they are
     * fetched now. Otherwise the values fetched before stay in use.
     */
    public void setRemoteConfigReady(boolean ready) {
        if (ready) {
            service.fetch();
        }
    }

    public String getString(String key) {
        return service.getString(key);
    }
}
