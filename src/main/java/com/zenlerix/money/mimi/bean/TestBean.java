/*
 * Declares a class with no fields or methods.
 */
package com.zenlerix.money.mimi.bean;

public class TestBean {
}
