/*
 * Stand-in for the AppMetrica SDK's YandexMetricaConfig (analytics service; the served SDK refuses
 * the project's placeholder key and a real key can't be had here). Only what AppDelegate calls.
 */
package com.yandex.metrica;

public class YandexMetricaConfig {

    private YandexMetricaConfig() {
    }

    public static Builder newConfigBuilder(String apiKey) {
        return new Builder();
    }

    public static class Builder {
        private Builder() {
        }

        public YandexMetricaConfig build() {
            return new YandexMetricaConfig();
        }
    }
}
