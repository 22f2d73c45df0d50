package com.dalralix.converter.helpers.ref;

/**
 * A {@link ReferenceString} that stands for another reference: reads and writes go through to it,
 * so a by-reference argument can be handed on to a further function.
 */
public class ReferenceString2 extends ReferenceString {

    private final Reference target;

    public ReferenceString2(Reference target) {
        super(null);
        this.target = target;
    }

    @Override
    public String get() {
        // A null from the target reads as "", so get() never returns null.
        return convert(target.get());
    }

    @Override
    public void set(Object value) {
        target.set(convert(value));
    }
}
