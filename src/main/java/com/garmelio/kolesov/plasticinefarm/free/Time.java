package com.garmelio.kolesov.plasticinefarm.free;

import android.os.SystemClock;

import java.util.Calendar;

/**
 * Hand angles come from the calendar captured at construction or at the last Update(), not the
 * live time.
 */
public class Time {
    private Calendar mCurrentCalendar;

    Time() {
        mCurrentCalendar = Calendar.getInstance();
    }

    //Метод обновления состояния объекта
    public void Update() {
        mCurrentCalendar = Calendar.getInstance();
    }

    //Метод для получения угла часовой стрелки в градусах
    public float GetCurrentHoursInDegrees() {
        double indx = mCurrentCalendar.get(Calendar.HOUR_OF_DAY);
        // Folds to a 12-hour dial. Hour 12 stays 12 and gives 360 degrees, the same position as 0.
        if (indx > 12) {
            indx = indx - 12;
        }
        // The hour hand also advances 30 degrees per hour of minutes. For 15:30 this is 3/12*360 +
        // 30/60*30 = 90 + 15 = 105.
        indx = indx/12*360 + (float)mCurrentCalendar.get(Calendar.MINUTE)/60*30;
        return (float)indx;
    }
    
    //Метод для получения угла минутной стрелки в градусах
    public float GetCurrentMinsInDegrees() {
        // Seconds are not included, so the hand moves once a minute. For 45 minutes this is
        // 45/60*360 = 270.
        return (float)((double)mCurrentCalendar.get(Calendar.MINUTE)/60*360);
    }

    //Метод для получения угла секундной стрелки в градусах
    public float GetCurrentSecondsInDegrees() {
        return (float)((double)mCurrentCalendar.get(Calendar.SECOND)/60*360);
    }

    
    //Метод для получения времени с момента загрузки системы
    public static long GetCurrentTime() {
        return SystemClock.elapsedRealtime();
    }

    //Метод для получения времени в миллисекундах по стандарту
    public static long GetSystemCurrentTime() {
        return System.currentTimeMillis();
    }
}
