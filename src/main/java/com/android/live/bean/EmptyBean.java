/*
 * Declares a final class with no fields, methods or state.
 */
package com.android.live.bean;

public final class EmptyBean {
}
