package com.dalralix.converter.helpers.ref;

import java.awt.Color;

/**
 * A {@link ReferenceColor} that stands for another reference: reads and writes go through to it,
 * so a by-reference argument can be handed on to a further function.
 */
public class ReferenceColor2 extends ReferenceColor {

    private final Reference target;

    public ReferenceColor2(Reference target) {
        super(null);
        this.target = target;
    }

    @Override
    public Color get() {
        // The target's current value is converted on every read. Nothing is cached here, so
        // changes made through the target show at once.
        return convert(target.get());
    }

    @Override
    public void set(Object value) {
        target.set(convert(value));
    }
}
