package com.dalralix.converter.lib;

import com.dalralix.api.indicators.OptInputDescription;

/**
 * Describes an indicator's datetime input to the platform; its default is the TimeWrapperMql the
 * indicator field holds.
 */
public class TimeOptInputDescription implements OptInputDescription {

    private final TimeWrapperMql defaultValue;

    public TimeOptInputDescription(TimeWrapperMql defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public Object getOptInputDefaultValue() {
        // Returns the wrapper held, not a copy, so setTime on that wrapper changes this default
        // too.
        return defaultValue;
    }
}
