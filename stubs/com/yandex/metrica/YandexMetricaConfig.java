/* Stand-in for the Yandex AppMetrica configuration: it keeps the API key as given. */
package com.yandex.metrica;

public final class YandexMetricaConfig {

	public final String apiKey;

	private YandexMetricaConfig(String apiKey) {
		this.apiKey = apiKey;
	}

	public static Builder newConfigBuilder(String apiKey) {
		return new Builder(apiKey);
	}

	public static final class Builder {
		private final String mApiKey;

		private Builder(String apiKey) {
			mApiKey = apiKey;
		}

		public YandexMetricaConfig build() {
			return new YandexMetricaConfig(mApiKey);
		}
	}
}
