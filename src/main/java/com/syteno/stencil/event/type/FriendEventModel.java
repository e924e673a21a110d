/*
 * Immutable event pairing an untyped payload with an operation code; receivers must cast obj to
 * whatever that operation carries.
 */
package com.syteno.stencil.event.type;

/**
 * A change of the share members: the operation (0 shares changed, 1 a sent share renamed, 2 a
 * received share changed, 3 a member added) and what it concerns.
 */
public class FriendEventModel {
    private final Object obj;
    private final int operation;

    public FriendEventModel(Object obj, int operation) {
        this.obj = obj;
        this.operation = operation;
    }

    public Object getObj() {
        return obj;
    }

    public int getOperation() {
        return operation;
    }
}
