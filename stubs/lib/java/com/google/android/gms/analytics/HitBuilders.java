// Stand-in for Google Analytics v4 HitBuilders (not served here; the service is shut down): a screen view hit as the
// parameter map the real builder gives, members called by the app only.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {
    public static class ScreenViewBuilder {
        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<>();
            hit.put("&t", "screenview");
            return hit;
        }
    }
}
