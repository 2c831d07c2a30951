/*
 * Declares an empty type with no fields or methods, carrying no data.
 */
package com.zenlerix.money.mimi.bean;

public class ChangeAccountBean {
}
