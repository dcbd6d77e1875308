/*
 * Gives each thread its own lazily created yyyy/MM/dd HH:mm:ss SimpleDateFormat, because that
 * class keeps mutable state between calls.
 */
package com.fenvatec.android_jsj.util;

import java.text.SimpleDateFormat;

class DateTimeFormatHolder extends ThreadLocal {

    @Override
    protected Object initialValue() {
        return this.createDateTimeFormat();
    }

    protected SimpleDateFormat createDateTimeFormat() {

        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

    }

}
