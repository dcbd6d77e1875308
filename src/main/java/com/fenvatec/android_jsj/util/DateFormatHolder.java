/*
 * Gives each thread its own lazily created yyyy/MM/dd SimpleDateFormat, because that class keeps
 * mutable state between calls.
 */
package com.fenvatec.android_jsj.util;

import java.text.SimpleDateFormat;

class DateFormatHolder extends ThreadLocal {

    @Override
    protected Object initialValue() {
        return this.createDateFormat();
    }

    protected SimpleDateFormat createDateFormat() {

        return new SimpleDateFormat("yyyy/MM/dd");

    }

}
