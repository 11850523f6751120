/*
 * Application subclass that activates Yandex Metrica analytics with the key constant when the
 * process starts and turns on automatic activity tracking. isRU reads a boolean resource and falls
 * back to false if the lookup fails.
 */
package com.garmelio.kolesov.plasticinefarm.free;

import android.app.Application;

import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

public class KMApplication extends Application {
	public static final String YAMETIKA_APIKEY = "YOUR_YANDEX_METRICA_API_KEY";	
	private static final String KM_PARSE_APPID = "YOUR_PARSE_APP_ID";
	private static final String KM_PARSE_CLIENTKEY = "YOUR_PARSE_CLIENT_KEY";
	
    @Override
    public void onCreate() {
        super.onCreate();

        // Metrica has to be activated with this config before activity auto-tracking is switched
        // on.
        YandexMetricaConfig config = YandexMetricaConfig.newConfigBuilder(YAMETIKA_APIKEY).build();
        YandexMetrica.activate(getApplicationContext(), config);
        // Отслеживание активности пользователей по умолчанию выключено. 
        // Чтобы его включить, добавьте следующую строку:
        YandexMetrica.enableActivityAutoTracking(this);
    }

    /**
     * Returns the value of R.bool.isRUmcc for the current resource configuration, and returns
     * false if the lookup throws any exception.
     */
    public boolean isRU() {
    	boolean isRU = false;
        try {
        	isRU = getResources().getBoolean(R.bool.isRUmcc); 
         			} catch( Exception e){
        }
        return isRU;
    }
}
